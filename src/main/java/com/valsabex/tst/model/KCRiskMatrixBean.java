/*
 * Holds one risk matrix record, mapped to JSON through GenericJson @Key names, with nested lists
 * of states and slider texts, an ACL and metadata. It can also be flattened to an Android Parcel
 * and rebuilt. Each list is preceded by a presence byte, 0x01 then contents or 0x00 for null, and
 * the constructor reads bytes in the same sequence writeToParcel emits them. Slider entries and
 * the ACL are read back as maps and copied into fresh beans.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KCRiskMatrixBean extends GenericJson implements Parcelable {
	private static final long serialVersionUID = 1L;

	@Key("_id")
	private String id;

	@Key("_kmd")
	private KCMetaDataBean metadata;

	@Key("_acl")
	private KCAclBean acl;

	@Key("owner_key")
	private String ownerKey;

	/**
	 * A null list and an empty list stay distinct across a Parcel: empty writes 0x01 then count 0
	 * and reads back as an empty list.
	 */
	@Key
	private List<KCRiskStatesBean> states;

	@Key("slider_text")
	private List<KCRiskSliderBean> sliderText;

	@Key("customer_id")
	private String customerId;

	@Key("business_unit_id")
	private String businessUnitId;

	public KCRiskMatrixBean() {
		super();
	}
	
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
	public String getOwnerKey() {
		return ownerKey;
	}
	public void setOwnerKey(String ownerKey) {
		this.ownerKey = ownerKey;
	}
	public List<KCRiskStatesBean> getStates() {
		return states;
	}
	public void setStates(List<KCRiskStatesBean> states) {
		this.states = states;
	}
	public List<KCRiskSliderBean> getSliderText() {
		return sliderText;
	}
	public void setSliderText(List<KCRiskSliderBean> sliderText) {
		this.sliderText = sliderText;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setBusinessUnitId(String businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	public String getBusinessUnitId() {
		return businessUnitId;
	}

	/**
	 * Must mirror writeToParcel field for field; any change to one side must be made on the other.
	 */
	protected KCRiskMatrixBean(Parcel in) {
		id = in.readString();
		// For example, two states arrive as byte 0x01, int 2, then two parcelables; null arrives
		// as a lone 0x00.
		if (in.readByte() == 0x01) {
			states = new ArrayList<KCRiskStatesBean>();
			int statesSize = in.readInt();
			for (int i = 0; i < statesSize; i++) {
				KCRiskStatesBean state = in.readParcelable(KCRiskStatesBean.class.getClassLoader());
				states.add(state);
			}
		} else {
			states = null;
		}
		if (in.readByte() == 0x01) {
			sliderText = new ArrayList<KCRiskSliderBean>();
			// Each element comes back as a plain Map, so it is copied into a new KCRiskSliderBean
			// with putAll.
			for (Object slider : in.readArrayList(KCRiskSliderBean.class.getClassLoader())) {
				KCRiskSliderBean sliderBean = new KCRiskSliderBean();
				sliderBean.putAll((Map<String, Object>) slider);
				sliderText.add(sliderBean);
			}
		} else {
			sliderText = null;
		}
		// Scalar strings and metadata follow both lists, in the write order.
		ownerKey = in.readString();
		customerId = in.readString();
		businessUnitId = in.readString();
		metadata = in.readParcelable(KCMetaDataBean.class.getClassLoader());
		// The ACL was written with writeValue and is read as a generic value; when it is absent or
		// not a Map, acl stays null.
		Object aclValue = in.readValue(KCAclBean.class.getClassLoader());
		if (aclValue instanceof Map) {
			acl = new KCAclBean();
			acl.putAll((Map<String, Object>) aclValue);
		}
	}
	public static final Creator<KCRiskMatrixBean> CREATOR = new Creator<KCRiskMatrixBean>() {
		@Override
		public KCRiskMatrixBean createFromParcel(Parcel in) {
			return new KCRiskMatrixBean(in);
		}
		@Override
		public KCRiskMatrixBean[] newArray(int size) {
			return new KCRiskMatrixBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// The flag byte lets the reader tell a null list from an empty one.
		if (states == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(states.size());
			for (KCRiskStatesBean state : states) {
				dest.writeParcelable(state, flags);
			}
		}
		if (sliderText == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			// writeList writes elements with writeValue, which is why the reader rebuilds beans
			// from maps.
			dest.writeList(sliderText);
		}
		dest.writeString(ownerKey);
		dest.writeString(customerId);
		dest.writeString(businessUnitId);
		dest.writeParcelable(metadata, flags);
		// Written last, matching the final readValue in the constructor.
		dest.writeValue(acl);
	}

}
