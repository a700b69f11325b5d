/*
 * Deprecated module contract with two hooks: applyOptions receives a GlideBuilder, and
 * registerComponents receives a Glide instance with its Registry.
 */
package app.glide.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule {
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

  void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
