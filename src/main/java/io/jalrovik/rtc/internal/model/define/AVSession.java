/*
 * Nested annotation types hold int audio codes: Type uses 0–1 and ID uses 0–4. CONTENT is 1 in
 * Type but 2 in ID, so the two sets aren't interchangeable.
 */
package io.jalrovik.rtc.internal.model.define;

public @interface AVSession {
    public @interface Audio {
        public @interface Type {
            int PEOPLE = 0;
            int CONTENT = 1;
        }

        public @interface ID {
            int PEOPLE = 0;
            int MEDIA_FILE = 1;
            int CONTENT = 2;
            int EXTRA_STREAM = 3;
            int KEY_NUMBER = 4;
        }
    }
}
