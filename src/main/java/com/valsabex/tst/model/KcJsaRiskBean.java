/*
 * Pairs a JSA step label with one risk string under the JSON keys step and risk, parcelled as
 * those two strings.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KcJsaRiskBean extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcJsaRiskBean> CREATOR = new Parcelable.Creator<KcJsaRiskBean>() {
        @Override
        public KcJsaRiskBean createFromParcel(Parcel in) {
            return new KcJsaRiskBean(in);
        }

        @Override
        public KcJsaRiskBean[] newArray(int size) {
            return new KcJsaRiskBean[size];
        }
    };
	
	@Key
    private String step;
	
	@Key
    private String risk;
	
	public KcJsaRiskBean(){
		
	}
	
	/**
	 * Builds a step and risk pair in code, while the no-arg constructor is the one that reflective
	 * JSON parsing uses.
	 */
	public KcJsaRiskBean(String step, String risk){
		this.step = step;
		this.risk = risk;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}
	
	//Parcelling part
    protected KcJsaRiskBean(Parcel in) {
    	// step is read before risk, matching writeToParcel; writeString and readString carry
    	// nulls, so a null risk survives the round trip.
    	this.step = in.readString();
    	this.risk = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.step);
    	dest.writeString(this.risk);
    }
}
