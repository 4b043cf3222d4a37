package vulture.nettool;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Result of a network test as the net tool reports it: per direction a quality (1 best) and the
 * measured details.
 */
public class DiagnoseResult {
    public DiagnoseContent content;

    public static class DiagnoseContent {
        public int sendQuality;
        public int recvQuality;
        public ArrayList<DiagnoseDetail> sendResult;
        public ArrayList<DiagnoseDetail> recvResult;

        /**
         * One measurement: bandwidth (bit/s), loss (%), jitter and round trip (ms), packets sent
         * and how many came out of order.
         */
        public static class DiagnoseDetail implements Parcelable {
            public int setBandwidth;
            public int lostRate;
            public int jitter;
            public int rtt;
            public int pktNum;
            public int missorder;

            public DiagnoseDetail() {
            }

            protected DiagnoseDetail(Parcel in) {
                setBandwidth = in.readInt();
                lostRate = in.readInt();
                jitter = in.readInt();
                rtt = in.readInt();
                pktNum = in.readInt();
                missorder = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(setBandwidth);
                dest.writeInt(lostRate);
                dest.writeInt(jitter);
                dest.writeInt(rtt);
                dest.writeInt(pktNum);
                dest.writeInt(missorder);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<DiagnoseDetail> CREATOR = new Creator<DiagnoseDetail>() {
                @Override
                public DiagnoseDetail createFromParcel(Parcel in) {
                    return new DiagnoseDetail(in);
                }

                @Override
                public DiagnoseDetail[] newArray(int size) {
                    return new DiagnoseDetail[size];
                }
            };
        }
    }
}
