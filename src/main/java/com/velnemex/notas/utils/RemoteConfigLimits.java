/*
 * Reads usage limits from Firebase Remote Config and exposes two fixed feature flags. Each getter
 * converts the configured long to an int. A failed read gives null for the notes limit and a fixed
 * default for the two picture limits.
 */
package com.velnemex.notas.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigLimits {
    public static final Companion Companion = new Companion();
    private final FirebaseRemoteConfig remoteConfig;

    public static final class Companion {
        private Companion() {
        }
    }

    public RemoteConfigLimits(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * Returns false regardless of the remote config.
     */
    public final boolean isFeatureEnabled() {
        return false;
    }

    public final Integer getNotesLimit() {
        try {
            Long value = Long.valueOf(this.remoteConfig.getLong("notes_limit"));

            // The int cast keeps only the low 32 bits, so a configured value above
            // Integer.MAX_VALUE comes back wrapped.
            int intValue = (int) value.longValue();

            return intValue;
        } catch (Exception e) {

            // Returns null, not a default, when reading fails.
            return null;
        }
    }

    public final int getNotesWithPictureLimit() {
        int value;
        try {
            Long value2 = Long.valueOf(this.remoteConfig.getLong("notes_with_picture_limit"));

            value = (int) value2.longValue();
        } catch (Throwable th) {
            // Falls back to the default limit when the config value is unavailable
            value = 3;
        }
        return value;
    }

    public final int getPerNoteImageLimit() {
        int value;
        try {
            Long value2 = Long.valueOf(this.remoteConfig.getLong("per_note_image_limit"));

            value = (int) value2.longValue();
        } catch (Throwable th) {
            // Falls back to the default limit when the config value is unavailable
            value = 10;
        }
        return value;
    }

    public final boolean isFeatureAvailable() {
        return true;
    }
}
