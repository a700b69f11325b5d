/*
 * Module method that builds a new HashUtil from the given Context on every call.
 */
package injectors;

import android.content.Context;

import app.ui2.HashUtil;

public abstract class ContextModule {

  static HashUtil provideHashUtil(Context context) {
    return new HashUtil(context);
  }
}
