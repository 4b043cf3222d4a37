/*
 * Bundles a list of family albums with two separately held albums so they can travel through a
 * Parcel together. getItemCount counts whatever is present, and writeToParcel and CREATOR must
 * write and read the three values in the same order.
 */
package com.valvirex.android.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.rest.model.FamilyAlbum;

import java.util.List;

public class FamilyAlbumResult implements Parcelable {
    public final List<FamilyAlbum> albums;
    public final FamilyAlbum firstAlbum;
    public final FamilyAlbum secondAlbum;

    public FamilyAlbumResult(List<FamilyAlbum> albums, FamilyAlbum firstAlbum, FamilyAlbum secondAlbum) {
        this.albums = albums;
        this.firstAlbum = firstAlbum;
        this.secondAlbum = secondAlbum;
    }

    public int getItemCount() {
        // Adds the list size to one for each non-null single album, and a null list counts as
        // zero, so a list of 3 with only firstAlbum set gives 4.
        return (albums == null ? 0 : albums.size()) +
                (firstAlbum == null ? 0 : 1) + (secondAlbum == null ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.albums);
        parcel.writeParcelable(this.firstAlbum, i);
        parcel.writeParcelable(this.secondAlbum, i);
    }

    public static final Creator<FamilyAlbumResult> CREATOR = new Creator<FamilyAlbumResult>() {
        @Override
        public FamilyAlbumResult createFromParcel(Parcel parcel) {
            // Values are read back in the order writeToParcel wrote them (list, first album,
            // second album), so changing either side alone would misread the parcel.
            ClassLoader cl = FamilyAlbumResult.class.getClassLoader();
            List<FamilyAlbum> albums = parcel.readArrayList(cl);
            FamilyAlbum firstAlbum = parcel.readParcelable(cl);
            FamilyAlbum secondAlbum = parcel.readParcelable(cl);
            return new FamilyAlbumResult(albums, firstAlbum, secondAlbum);
        }

        @Override
        public FamilyAlbumResult[] newArray(int i) {
            return new FamilyAlbumResult[i];
        }
    };
}
