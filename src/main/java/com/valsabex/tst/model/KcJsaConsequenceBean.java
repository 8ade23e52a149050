/*
 * Pairs a JSA step label with its list of consequence strings, mapped to the JSON keys step and
 * consequence and parcelled for Android. writeToParcel writes the step, a presence byte, and then
 * the list when one exists; the Parcel constructor reads the same sequence.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class KcJsaConsequenceBean  extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcJsaConsequenceBean> CREATOR = new Parcelable.Creator<KcJsaConsequenceBean>() {
        @Override
        public KcJsaConsequenceBean createFromParcel(Parcel in) {
            return new KcJsaConsequenceBean(in);
        }

        @Override
        public KcJsaConsequenceBean[] newArray(int size) {
            return new KcJsaConsequenceBean[size];
        }
    };
	
	@Key
    private String step;
	
	@Key
    private List<String> consequence;
	
	public KcJsaConsequenceBean(){
		
	}

	public KcJsaConsequenceBean(String step, List<String> consequence){
		this.step = step;
		this.consequence = consequence;
	}
	
	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public List<String> getConsequence() {
		return consequence;
	}

	public void setConsequence(List<String> consequence) {
		this.consequence = consequence;
	}
	
	//Parcelling part
    protected KcJsaConsequenceBean(Parcel in) {
    	this.step = in.readString();
    	 // The marker byte keeps null apart from an empty list: 0x01 means a list follows, and any
    	 // other value leaves consequence null. For example, an empty list writes 0x01 and a list
    	 // count of 0, and it comes back as an empty ArrayList.
    	 if (in.readByte() == 0x01) {
             // readList adds into an existing list, so a fresh ArrayList must be created first.
             consequence = new ArrayList<String>();
             in.readList(consequence, String.class.getClassLoader());
         } else {
             consequence = null;
         }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.step);
    	   if (consequence == null) {
               dest.writeByte((byte) (0x00));
           } else {
               dest.writeByte((byte) (0x01));
               dest.writeList(consequence);
           }
    	
    }
}
