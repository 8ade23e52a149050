/*
 * Pairs a JSA step label with its list of key task strings under the JSON keys step and task. It
 * parcels them as the step, a presence byte, and then the list when one exists.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class KcJsaKeyTaskBean  extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcJsaKeyTaskBean> CREATOR = new Parcelable.Creator<KcJsaKeyTaskBean>() {
        @Override
        public KcJsaKeyTaskBean createFromParcel(Parcel in) {
            return new KcJsaKeyTaskBean(in);
        }

        @Override
        public KcJsaKeyTaskBean[] newArray(int size) {
            return new KcJsaKeyTaskBean[size];
        }
    };
	
	@Key
    private String step;
	
	@Key
    private List<String> task;
	
	public KcJsaKeyTaskBean(){
		
	}

	public KcJsaKeyTaskBean(String step, List<String> task){
		this.step = step;
		this.task = task;
	}
	
	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public List<String> getTask() {
		return task;
	}

	public void setTask(List<String> task) {
		this.task = task;
	}
	
	//Parcelling part
    protected KcJsaKeyTaskBean(Parcel in) {
    	this.step = in.readString();
    	 // Only the byte 0x01 leads to reading a list; writeToParcel writes 0x00 for a null task
    	 // list, which is restored as null.
    	 if (in.readByte() == 0x01) {
             task = new ArrayList<String>();
             in.readList(task, String.class.getClassLoader());
         } else {
             task = null;
         }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.step);
    	  // Writing the marker before the list lets the reader tell null from empty: null writes
    	  // only 0x00, while an empty list writes 0x01 followed by a zero count.
    	  if (task == null) {
              dest.writeByte((byte) (0x00));
          } else {
              dest.writeByte((byte) (0x01));
              dest.writeList(task);
          }
    }
}
