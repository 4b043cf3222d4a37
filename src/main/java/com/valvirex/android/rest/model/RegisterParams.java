/*
 * Holds the fields of a user registration request and turns them into a JSON body through
 * toRegisterParamsJson, which copies them into a RegistrationRequest with a nested
 * RegistrationRequestUser and hands that to JsonUtil.toJson. The class is also a Parcelable:
 * writeToParcel writes seven strings then the UserProfile, and the Parcel constructor reads them
 * back in that order through the eight-argument constructor that takes the user. The user profile
 * travels through parcels but is not part of the JSON.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.utils.JsonUtil;

public class RegisterParams implements Parcelable {

	private String loginIdentifier;

	private String password;

	private String verificationCode;

	private String displayName;

	private String cellPhone;

	private String profilePicture;

	/**
	 * Starts as an empty string rather than null; the six-string constructor keeps it, while the
	 * other shown constructors and setEmail replace it with whatever is passed, null included.
	 */
	private String email = "";

    private UserProfile user;

    /**
     * Reads seven strings and the parcelable user, then delegates to the constructor that takes
     * the user.
     */
    public RegisterParams(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow the write order;
        // UserProfile's class loader is passed so readParcelable can find that class, and a null
        // user written by writeToParcel reads back as null.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), (UserProfile) in.readParcelable(UserProfile.class.getClassLoader()));
    }

    public static final Creator<RegisterParams> CREATOR = new Creator<RegisterParams>() {
        @Override
        public RegisterParams createFromParcel(Parcel in) {
            return new RegisterParams(in);
        }

        @Override
        public RegisterParams[] newArray(int size) {
            return new RegisterParams[size];
        }
    };

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginIdentifier() {
        return loginIdentifier;
    }

    public String getPassword() {
        return password;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public UserProfile getUser() {
        return user;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginIdentifier(String loginIdentifier) {
        this.loginIdentifier = loginIdentifier;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
	 * 转成json格式的字符串
	 */
	public String toRegisterParamsJson(){

        // Builds a fresh request on each call; profile fields go into the nested user, credentials
        // and email into the outer request.
        RegistrationRequest registrationRequestJson = new RegistrationRequest();
        RegistrationRequestUser requestUser = new RegistrationRequestUser();
        requestUser.setCellPhone(getCellPhone());
        // debug is always false and id always 0 here, whatever this object holds; the UserProfile
        // in user is not copied into the request.
        requestUser.setDebug(false);
        requestUser.setDisplayName(getDisplayName());
        requestUser.setId(0);
        requestUser.setProfilePicture(getProfilePicture());

        registrationRequestJson.setVerificationCode(getVerificationCode());
        registrationRequestJson.setLoginIdentifier(getLoginIdentifier());
        registrationRequestJson.setPassword(getPassword());
        registrationRequestJson.setEmail(getEmail());
        registrationRequestJson.setUser(requestUser);

        String j = JsonUtil.toJson(registrationRequestJson);
        return j;
	}

	@Override
	public String toString() {
		// Lists the seven string fields; user is not included.
		return "RegisterParams [loginIdentifier=" + loginIdentifier + ", password=" + password + ", verificationCode="
				+ verificationCode + ", displayName=" + displayName + ", cellPhone=" + cellPhone + ", profilePicture="
				+ profilePicture + ", email=" + email + "]";
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings and the parcelable user follow the order the Parcel constructor reads
        // them.
        dest.writeString(loginIdentifier);
        dest.writeString(password);
        dest.writeString(verificationCode);
        dest.writeString(displayName);
        dest.writeString(cellPhone);
        dest.writeString(profilePicture);
        dest.writeString(email);
        // flags is passed on so UserProfile sees the same write flags.
        dest.writeParcelable(user, flags);
    }

    /**
     * Leaves email as the empty string and user null.
     */
    public RegisterParams(String loginIdentifier, String password, String verificationCode, String displayName, String cellPhone, String profilePicture) {
        this.loginIdentifier = loginIdentifier;
        this.password = password;
        this.verificationCode = verificationCode;
        this.displayName = displayName;
        this.cellPhone = cellPhone;
        this.profilePicture = profilePicture;
    }

    /**
     * Sets the six strings and email; user stays null.
     */
    public RegisterParams(String loginIdentifier, String password, String verificationCode, String displayName, String cellPhone, String profilePicture, String email, int i) {
        this.loginIdentifier = loginIdentifier;
        this.password = password;
        this.verificationCode = verificationCode;
        this.displayName = displayName;
        this.cellPhone = cellPhone;
        this.profilePicture = profilePicture;
        this.email = email;
    }

    /**
     * Full constructor; the Parcel constructor delegates here.
     */
    public RegisterParams(String loginIdentifier, String password, String verificationCode, String displayName, String cellPhone, String profilePicture, String email, UserProfile user) {
        this.loginIdentifier = loginIdentifier;
        this.password = password;
        this.verificationCode = verificationCode;
        this.displayName = displayName;
        this.cellPhone = cellPhone;
        this.profilePicture = profilePicture;
        this.email = email;
        this.user = user;
    }
}
