/*
 * Retrofit declaration of one GET call to jsonapi.php that sends credentials, client and a query
 * parameter, emitting the parsed user JSON root once as an RxJava Single.
 */
package com.cysanex.windguru.data.user;

import com.cysanex.windguru.data.user.json.UserJsonRoot;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IWindGuruEndPoints {

    @GET("jsonapi.php")
    Single<UserJsonRoot> fetchUser(
            @Query("username") String userName,
            @Query("password") String password,
            @Query("client") String client,
            @Query("q") String q);
}
