/*
 * Value holder, with no setters, for the inputs of one diagnosis run, built only through the two
 * create factories. serverIp, extraData and osVersion must be non-null, which lets equals,
 * hashCode and toString use them without null checks. The bandwidth caps default to 2048000 each
 * unless the seven-argument factory supplies them.
 */
package vulture.nettool;

public class DiagnoseParams {

    /**
     * Defaults used by the five-argument constructor, which never assigns these two fields.
     */
    private int sendMaxBw = 2048000;
    private int recvMaxBw = 2048000;
    private String extraData;
    private String serverIp;
    private int serverPort;
    private long userId;
    private String osVersion;

    private DiagnoseParams(String serverIp, int serverPort, long userId,
                           String extraData, String osVersion) {
        // A null serverIp, extraData or osVersion throws NullPointerException, so no instance ever
        // holds those as null. serverPort and userId are stored as given, with no range check.
        if (serverIp == null) {
            throw new NullPointerException("Null serverIp");
        }
        if (extraData == null) {
            throw new NullPointerException("Null extraData");
        }
        this.extraData = extraData;
        if (osVersion == null) {
            throw new NullPointerException("Null osVersion");
        }
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.userId = userId;
        this.osVersion = osVersion;
    }

    /**
     * Same checks as the shorter constructor, plus the two bandwidth caps, which are stored
     * unchecked, zero or negative values included.
     */
    private DiagnoseParams(String serverIp, int serverPort, long userId,
                           String extraData, String osVersion,
                           int sendMaxBw, int recvMaxBw) {
        if (serverIp == null) {
            throw new NullPointerException("Null serverIp");
        }
        if (extraData == null) {
            throw new NullPointerException("Null extraData");
        }
        this.extraData = extraData;
        if (osVersion == null) {
            throw new NullPointerException("Null osVersion");
        }
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.userId = userId;
        this.osVersion = osVersion;
        this.sendMaxBw = sendMaxBw;
        this.recvMaxBw = recvMaxBw;
    }

    public static DiagnoseParams create(String serverIp, int serverPort, long userId,
                                        String extraData, String osVersion,
                                        int sendMaxBw, int recvMaxBw) {
        return new DiagnoseParams(serverIp, serverPort, userId, extraData,
                osVersion, sendMaxBw, recvMaxBw);
    }

    public static DiagnoseParams create(String serverIp, int serverPort, long userId,
                                        String extraData, String osVersion) {
        return new DiagnoseParams(serverIp, serverPort, userId, extraData, osVersion);
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public long getUserId() {
        return userId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getSendMaxBw() {
        return sendMaxBw;
    }

    public int getRecvMaxBw() {
        return recvMaxBw;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DiagnoseParams) {
            DiagnoseParams that = (DiagnoseParams) o;
            // Compares all seven fields, the same ones hashCode mixes, so equal objects always
            // hash alike.
            return serverIp.equals(that.getServerIp())
                    && serverPort == that.getServerPort()
                    && userId == that.getUserId()
                    && extraData.equals(that.getExtraData())
                    && osVersion.equals(that.getOsVersion())
                    && sendMaxBw == that.getSendMaxBw()
                    && recvMaxBw == that.getRecvMaxBw();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next field, with int overflow wrapping.
        // userId is folded to 32 bits by XOR of its two halves, so 0x100000001L folds to 0, the
        // same as a userId of 0.
        int h = 1;
        h *= 1000003;
        h ^= serverIp.hashCode();
        h *= 1000003;
        h ^= serverPort;
        h *= 1000003;
        h ^= (int) (userId ^ (userId >>> 32));
        h *= 1000003;
        h ^= extraData.hashCode();
        h *= 1000003;
        h ^= osVersion.hashCode();
        h *= 1000003;
        h ^= sendMaxBw;
        h *= 1000003;
        h ^= recvMaxBw;
        return h;
    }

    @Override
    public String toString() {
        // Prints every field, userId and extraData included, into the string that DiagnoseManager
        // logs on start.
        return "DiagnoseParams{serverIp=" + serverIp + ", serverPort=" + serverPort + ", userId=" + userId
                + ", extraData=" + extraData + ", osVersion=" + osVersion + ", sendMaxBw=" + sendMaxBw
                + ", recvMaxBw=" + recvMaxBw + "}";
    }
}
