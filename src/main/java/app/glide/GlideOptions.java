package app.glide;

import android.graphics.Bitmap;

import c.c.a.j;
import c.c.a.r.g_2;
import c.c.a.r.h_2;
import c.c.a.r.l;
import c.c.a.r.n.i_2;
import c.c.a.v.e_2;

// Request options whose chained calls keep this type
public final class GlideOptions extends e_2 implements Cloneable {
	@Override
	public final GlideOptions I() {
		super.I();
		return this;
	}

	@Override
	public final GlideOptions J() {
		return (GlideOptions) super.J();
	}

	@Override
	public final GlideOptions K() {
		return (GlideOptions) super.K();
	}

	@Override
	public final GlideOptions L() {
		return (GlideOptions) super.L();
	}

	@Override
	public final GlideOptions b(boolean flag) {
		return (GlideOptions) super.b(flag);
	}

	@Override
	public final GlideOptions c(int value) {
		return (GlideOptions) super.c(value);
	}

	@Override
	public final GlideOptions clone() {
		return (GlideOptions) super.clone();
	}

	@Override
	public final GlideOptions b() {
		return (GlideOptions) super.b();
	}

	@Override
	public final GlideOptions c() {
		return (GlideOptions) super.c();
	}

	@Override
	public final GlideOptions a(float sizeMultiplier) {
		return (GlideOptions) super.a(sizeMultiplier);
	}

	@Override
	public final GlideOptions a(i_2 strategy) {
		return (GlideOptions) super.a(strategy);
	}

	@Override
	public final GlideOptions a(j priority) {
		return (GlideOptions) super.a(priority);
	}

	@Override
	public final GlideOptions a(int value) {
		return (GlideOptions) super.a(value);
	}

	@Override
	public final GlideOptions a(boolean onlyRetrieveFromCache) {
		return (GlideOptions) super.a(onlyRetrieveFromCache);
	}

	@Override
	public final GlideOptions a(int width, int height) {
		return (GlideOptions) super.a(width, height);
	}

	@Override
	public final GlideOptions a(g_2 key) {
		return (GlideOptions) super.a(key);
	}

	@Override
	public final <T> GlideOptions a(h_2<T> option,
	                                T value) {
		return (GlideOptions) super.a(option, value);
	}

	@Override
	public final GlideOptions a(Class<?> resourceClass) {
		return (GlideOptions) super.a(resourceClass);
	}

	@Override
	public final GlideOptions a(c.c.a.r.p.c.j downsampleStrategy) {
		return (GlideOptions) super.a(downsampleStrategy);
	}

	@Override
	public final GlideOptions a(l<Bitmap> transformation) {
		return (GlideOptions) super.a(transformation);
	}

	@Override
	public final GlideOptions a(e_2 o) {
		return (GlideOptions) super.a(o);
	}

	@Override
	public final GlideOptions a() {
		return (GlideOptions) super.a();
	}
}
