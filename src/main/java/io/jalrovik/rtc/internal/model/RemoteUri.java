/*
 * Builds and splits endpoint addresses of the form prefix@type, where type is expected to name a
 * RemoteType; the two-argument constructor joins, the one-argument constructor splits, and the
 * static helpers parse strings without building an object.
 */
package io.jalrovik.rtc.internal.model;

import java.util.regex.Pattern;

public final class RemoteUri {
    public static final String SEPARATOR = "@";
    private static final Pattern PATTERN = Pattern.compile(SEPARATOR);
    public final String uri;
    public final String prefix;
    public final String remoteType;

    public RemoteUri(String prefix, String remoteType) {
        this.prefix = prefix;
        this.remoteType = remoteType;
        this.uri = generateUri(prefix, remoteType);
    }
    public RemoteUri(String uri) {
        // Splitting on @ drops trailing empty parts, so 123@SOFT gives prefix 123 and type SOFT,
        // a@b@c keeps only a and b, and a string without @, or ending in @, yields one element and
        // makes reading index 1 throw ArrayIndexOutOfBoundsException.
        String[] prefixAndType = slpit(uri);
        this.uri = uri;
        this.prefix = prefixAndType[0];
        this.remoteType = prefixAndType[1];
    }
    public static String generateUri(String endpointId, String remoteType) {
        return endpointId + SEPARATOR + remoteType;
    }
    /**
     * For example, 1234 with SOFT gives 1234@SOFT.
     */
    public static String generateUri(long endpointId, String remoteType) {
        return endpointId + SEPARATOR + remoteType;
    }
    /**
     * Matches the part after the first @ ignoring case, so 7@group gives GROUP; a null uri, a
     * missing @ or an unknown type all end in SOFT, whereas RemoteType.valueOf falls back to HARD.
     */
    public static RemoteType getRemoteTypeByUri(String uri) {
        try {
            String[] uris = uri.split(SEPARATOR);
            RemoteType[] types = RemoteType.values();
            for (int i = 0; i < types.length; i++) {
                if (uris[1].equalsIgnoreCase(types[i].name())) {
                    return types[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RemoteType.SOFT;
    }
    /**
     * Returns the text before the first @, or the whole string when there is no @; a null uri
     * makes split throw, which is caught and turned into null.
     */
    public static String getUriValue(String uri){
        try {
            String[] uris = uri.split(SEPARATOR);
            return uris[0];
        } catch (Exception e) {
            return null;
        }
    }
    public static String[] slpit(String uri) {
        return PATTERN.split(uri);
    }
    public String getUri() {
        return uri;
    }
}
