package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;

import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;

/**
 * Factory for {@link MediationAdapter}
 */
public abstract class MediationAdapterFactory<T extends MediationAdapter> {

    /**
     * Builds an adapter for server load command
     *
     * @param command given server load command
     * @return base mediation adapter
     * @throws InvalidConfigurationException if the given command is invalid
     */
    public abstract T build(@NonNull GetServerAdCommand command)
            throws InvalidConfigurationException;

    /**
     * Builds an adapter for client load command
     *
     * @param command given client load command
     * @return base mediation adapter
     * @throws InvalidConfigurationException if the given command is invalid
     */
    public abstract T build(@NonNull GetClientAdCommand command)
            throws InvalidConfigurationException;

    /**
     * Builds an adapter for show command
     *
     * @param command given show command
     * @return base mediation adapter
     * @throws InvalidConfigurationException if the given command is invalid
     */
    public abstract T build(@NonNull ShowAdCommand command)
            throws InvalidConfigurationException;

}
