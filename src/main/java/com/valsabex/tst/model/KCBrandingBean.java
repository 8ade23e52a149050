/*
 * Holds a branding record (colours, navigation text, logo strings, owner and customer keys, plus
 * nested metadata and access-control beans) that the google-api-client JSON parser fills through
 * the @Key names. It also moves that record between Android components as a Parcelable. The
 * protected Parcel constructor must read values in exactly the order writeToParcel writes them.
 * Only the twelve declared fields are carried, so any other entries held in the GenericJson map
 * are lost on a parcel round trip.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KCBrandingBean extends GenericJson implements Parcelable {

	private static final long serialVersionUID = 1;

	@Key("_id")
	private String id;
	@Key("heading_color")
	private String headingColor;
	@Key("btn_color")
	private String btnColor;
	@Key("nav_color")
	private String navColor;
	@Key("nav_txt_color")
	private String navTextColor;
	@Key("nav_txt")
	private String navText;
	@Key
	private String logo;
	@Key("logo_app")
	private String logoApp;

	@Key("owner_key")
	private String ownerKey;
	@Key("customer_id")
	private String customerId;

	@Key("_kmd")
	private KCMetaDataBean metadata;

	@Key("_acl")
	private KCAclBean acl;
	public KCBrandingBean() {}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public KCMetaDataBean getMetadata() {
		return metadata;
	}

	public void setMetadata(KCMetaDataBean metadata) {
		this.metadata = metadata;
	}

	public KCAclBean getAcl() {
		return acl;
	}

	public void setAcl(KCAclBean acl) {
		this.acl = acl;
	}

	public String getHeadingColor() {
		return headingColor;
	}

	public void setHeadingColor(String headingColor) {
		this.headingColor = headingColor;
	}

	public String getBtnColor() {
		return btnColor;
	}

	public void setBtnColor(String btnColor) {
		this.btnColor = btnColor;
	}

	public String getNavColor() {
		return navColor;
	}

	public void setNavColor(String navColor) {
		this.navColor = navColor;
	}

	public String getNavTextColor() {
		return navTextColor;
	}

	public void setNavTextColor(String navTextColor) {
		this.navTextColor = navTextColor;
	}

	public String getNavText() {
		return navText;
	}

	public void setNavText(String navText) {
		this.navText = navText;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogoApp() {
		return logoApp;
	}

	public void setLogoApp(String logoApp) {
		this.logoApp = logoApp;
	}

	public String getOwnerKey() {
		return ownerKey;
	}

	public void setOwnerKey(String ownerKey) {
		this.ownerKey = ownerKey;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * Returns the 36 characters at indexes 64 to 99 of logoApp, so logoApp must be non-null and at
	 * least 100 characters long or substring throws; for a 120-character string, the last 20
	 * characters are dropped.
	 */
	public String getLogoId() {
		return logoApp.substring(64,100);
	}

    /* Parcelable */
    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }


    /**
     * Reads ten strings and then two values in the same sequence as writeToParcel; adding,
     * removing or reordering a field on one side without the other shifts every later read.
     */
    protected KCBrandingBean(Parcel in) {
        id = in.readString();
        headingColor = in.readString();
        btnColor = in.readString();
        navColor = in.readString();
        navTextColor = in.readString();
        navText = in.readString();
        logo = in.readString();
        logoApp = in.readString();
        ownerKey = in.readString();
        customerId = in.readString();
        // readValue needs a class loader that can resolve the nested bean types, and the cast
        // assumes the value written in that slot was a KCMetaDataBean or null.
        metadata = (KCMetaDataBean) in.readValue(KCMetaDataBean.class.getClassLoader());
        acl = (KCAclBean) in.readValue(KCAclBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(headingColor);
        dest.writeString(btnColor);
        dest.writeString(navColor);
        dest.writeString(navTextColor);
        dest.writeString(navText);
        dest.writeString(logo);
        dest.writeString(logoApp);
        dest.writeString(ownerKey);
        dest.writeString(customerId);
        dest.writeValue(metadata);
        dest.writeValue(acl);
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling and uses it to call the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<KCBrandingBean> CREATOR = new Parcelable.Creator<KCBrandingBean>() {
        @Override
        public KCBrandingBean createFromParcel(Parcel in) {
            return new KCBrandingBean(in);
        }

        @Override
        public KCBrandingBean[] newArray(int size) {
            return new KCBrandingBean[size];
        }
    };
}
