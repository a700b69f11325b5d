/*
 * Assigns a HomeViewModel to a HomePage's viewModel field after construction.
 */
package app.feature.component;

public final class ComponentInjector {
  public static void injectComponent(HomePage instance, HomeViewModel component) {
    instance.viewModel = component;
  }
}
