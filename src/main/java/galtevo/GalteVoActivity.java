/*
 * Declares an empty Activity subclass with no behaviour of its own.
 */
package galtevo;

import android.app.Activity;

public class GalteVoActivity extends Activity {
}
