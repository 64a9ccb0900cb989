/*
 * Declares an empty Activity subclass with no behavior of its own.
 */
package com.ixbero.union.task;

import android.app.Activity;

public class text extends Activity{
}
