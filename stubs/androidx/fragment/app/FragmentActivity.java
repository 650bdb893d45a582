/*
 * Stand-in for androidx.fragment's FragmentActivity (an AAR that no registry serves as a jar):
 * a plain Activity, with no fragment support.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
