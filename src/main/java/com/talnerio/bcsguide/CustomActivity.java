package com.talnerio.bcsguide;

import android.app.Activity;

/**
 * Base class of every screen of the app.
 */
public class CustomActivity extends Activity {
}
