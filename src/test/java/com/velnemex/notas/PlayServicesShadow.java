package com.velnemex.notas;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The simulated device has Google Play services: Robolectric's devices lack the package, so the
 * availability check is answered here (robolectric.properties applies it to every run). A test may
 * set another ConnectionResult code and must put SUCCESS back.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {
    /**
     * Static, so a value set by one test outlives that test unless put back; AppTestRule also
     * resets it before each test.
     */
    public static int availability = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Both overloads return the same field, so every caller sees one answer.
        return availability;
    }

    /** The form the sign-in library asks (GoogleSignInClient, with its minimum version). */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return availability;
    }
}
