/*
 * Pairs a JSA step label with one responsibility string, mapped to the JSON keys step and
 * responsiblity and parcelled as two strings.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KcJsaResponsiblityBean  extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcJsaResponsiblityBean> CREATOR = new Parcelable.Creator<KcJsaResponsiblityBean>() {
        @Override
        public KcJsaResponsiblityBean createFromParcel(Parcel in) {
            return new KcJsaResponsiblityBean(in);
        }

        @Override
        public KcJsaResponsiblityBean[] newArray(int size) {
            return new KcJsaResponsiblityBean[size];
        }
    };
	
	@Key
    private String step;
	
	/**
	 * The JSON key is the field name spelled as it is here, responsiblity, so renaming the field
	 * would change the key the bean reads and writes.
	 */
	@Key
    private String responsiblity;
	
	public KcJsaResponsiblityBean(){
		
	}
	
	public KcJsaResponsiblityBean(String step, String responsiblity){
		this.step = step;
		this.responsiblity = responsiblity;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getResponsiblity() {
		return responsiblity;
	}

	public void setResponsiblity(String responsiblity) {
		this.responsiblity = responsiblity;
	}
	
	//Parcelling part
    protected KcJsaResponsiblityBean(Parcel in) {
    	// The two strings are read in the order writeToParcel writes them, step first. readString
    	// returns null where null was written, so no presence byte is needed.
    	this.step = in.readString();
    	this.responsiblity = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.step);
    	dest.writeString(this.responsiblity);
    }
}
