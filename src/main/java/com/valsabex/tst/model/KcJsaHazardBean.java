/*
 * Pairs a JSA step label with a list of KcJsaHazardItemBean entries, mapped to the JSON keys step
 * and hazard. It is parcelled with the same layout as the other step beans: the step, a presence
 * byte, and then the list when one exists.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class KcJsaHazardBean  extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcJsaHazardBean> CREATOR = new Parcelable.Creator<KcJsaHazardBean>() {
        @Override
        public KcJsaHazardBean createFromParcel(Parcel in) {
            return new KcJsaHazardBean(in);
        }

        @Override
        public KcJsaHazardBean[] newArray(int size) {
            return new KcJsaHazardBean[size];
        }
    };
	
	@Key
    private String step;
	
	@Key
    private List<KcJsaHazardItemBean> hazard;
	
	public KcJsaHazardBean(){
		
	}
	
	public KcJsaHazardBean(String step, List<KcJsaHazardItemBean> hazard){
		this.step = step;
		this.hazard = hazard;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public List<KcJsaHazardItemBean> getHazard() {
		return hazard;
	}

	public void setHazard(List<KcJsaHazardItemBean> hazard) {
		this.hazard = hazard;
	}
	
	//Parcelling part
    protected KcJsaHazardBean(Parcel in) {
    	this.step = in.readString();
   	 // A 0x01 byte signals that writeToParcel wrote a list; without it the field stays null rather
   	 // than becoming an empty list.
   	 if (in.readByte() == 0x01) {
            hazard = new ArrayList<KcJsaHazardItemBean>();
            // The item class loader lets readList rebuild each nested hazard item from the values
            // that writeList stored.
            in.readList(hazard, KcJsaHazardItemBean.class.getClassLoader());
        } else {
            hazard = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.step);
    	if (hazard == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList stores each item with writeValue, so every element has to be a type Parcel
            // can write, such as a Parcelable.
            dest.writeList(hazard);
        }
    }
}
