/*
 * Represents one team member of a JSA form, holding identity, role, selection state, sync metadata
 * and signature data. Members cross component boundaries as Parcels: the protected constructor
 * reads fields in exactly the order writeToParcel writes them, after the superclass data. Only
 * signatureDate and signId from the signature state go into the parcel, so after a round trip
 * isSigned depends on those two alone. Static helpers wrap a member list into UI list items for
 * selection or signature screens.
 */
package com.valsabex.tst.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.KCTeamMemberBean;
import com.valsabex.tst.ui.list.OpenDialogListener;
import com.valsabex.tst.ui.list.SignatureItem;
import com.valsabex.tst.ui.list.TeamMemberItem;
import com.valsabex.tst.viewmodel.JsaViewModel;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberBean extends KCTeamMemberBean implements Parcelable{


    private static final long serialVersionUID = 1L;

    /**
     * Written to and read from the parcel as a long, so it survives the round trip along with the
     * other ids.
     */
    private long jsaId;

    private int id;

	private String signatureDate;

	private String modified_on;

	private boolean isCheck = false;

	private String status;
	
	private String signId;

	private String isSynced;

	private int role_id;

	/**
	 * This and signatureBytes are kept in memory only; neither is written by writeToParcel.
	 */
	private Bitmap signatureBitmap;

	private byte[] signatureBytes;

    public TeamMemberBean(){

    }
    
    /**
     * Sets only id and name; label stays unset, unlike the String constructor and setName.
     */
    public TeamMemberBean(int id, String team_member){
    	this.id = id;
    	this.name = team_member;
    }

	/**
	 * The sequence of reads must mirror writeToParcel field for field; adding a field means
	 * changing both methods in step.
	 */
	protected TeamMemberBean( Parcel in ) {
		super( in );
		id = in.readInt();
		name = in.readString();
		role_id = in.readInt();
		isCheck = in.readByte() != 0;
		modified_on = in.readString();
		isSynced = in.readString();
		status = in.readString();
		serverId = in.readString();
		ownerKey = in.readString();
		customerId = in.readString();
		businessUnitId = in.readString();
		groupId = in.readString();
		signatureDate = in.readString();
		jsaId = in.readLong();
		signId = in.readString();
	}

	/**
	 * Fills label as well as name so the member shows correctly wherever the label is read.
	 */
	public TeamMemberBean( String teamMember ) {
		this.name = teamMember;
		this.label = teamMember;
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
	public void setName(String name){
		setLabel(name);
		this.name = name;
	}

    public Bitmap getSignatureImage(){
		return signatureBitmap;
	}

    public byte[] getSignatureBytes(){
		return signatureBytes;
	}

	public void setSignatureImage( Bitmap signatureImage ) {
		this.signatureBitmap = signatureImage;
	}

	/**
	 * Keeps the raw bytes and also decodes them into signatureBitmap; a null array throws on
	 * .length, and BitmapFactory returns null for data it cannot decode.
	 */
	public void setSignatureImage( byte[] signatureImage ) {
		this.signatureBytes = signatureImage;
		signatureBitmap = BitmapFactory.decodeByteArray( signatureBytes, 0, signatureBytes.length );
	}

	public String getSignatureDate() {
		return signatureDate;
	}

	public void setSignatureDate( String date ) {
		this.signatureDate = date;
	}

	/**
	 * Counts as signed if either image field is set, or if AppProperties.isNull reports that
	 * signatureDate or signId is not null.
	 */
	public boolean isSigned(){
		return ((signatureBitmap != null || signatureBytes != null) ||
				!AppProperties.isNull( signatureDate ) || !AppProperties.isNull( signId ) );
	}

	public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

	public int getRole_id(){
    	return role_id;
    }
    
    public void setRole_id(int role_id){
    	this.role_id = role_id;
    }
	
	public String getRoleName(){
		return role;
    }
    
    public void setRoleName(String roleName){
    	this.role = roleName;
    }
	
	//local id jsa db
    public int getLocalId() {
		return id;
	}

	//local id jsa db
	public void setId(int id) {
		// Also stores the id as a string through setValue, so the value and the local id stay the
		// same.
		setValue(String.valueOf(id));
		this.id = id;
	}

	public int getId() {
		return id;
	}

    public String getModified_on(){
    	return  modified_on;
    }
    
    public void setModified_on(String modified_on){
    	this.modified_on = modified_on;
    }
	
	public String getIsSynced() {
		return isSynced;
	}

	public void setIsSynced(String isSynced) {
		this.isSynced = isSynced;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getServerId() {
		return serverId;
	}

	@Override
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	@Override
	public String getOwnerKey() {
		return ownerKey;
	}

	@Override
	public void setOwnerKey(String ownerKey) {
		this.ownerKey = ownerKey;
	}

	/**
	 * Aliases ownerKey; setCreatorId and setOwnerKey write the same field.
	 */
	public String getCreatorId() {
		return ownerKey;
	}

	public void setCreatorId(String ownerKey) {
		this.ownerKey = ownerKey;
	}

	@Override
	public String getCustomerId() {
		return customerId;
	}

	@Override
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	@Override
	public void setBusinessUnitId(String businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	@Override
	public String getBusinessUnitId() {
		return businessUnitId;
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	@Override
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		super.writeToParcel( dest, flags );
		dest.writeInt( id );
		dest.writeString( name );
		dest.writeInt( role_id );
		dest.writeByte( (byte) ( isCheck ? 1 : 0 ) );
		dest.writeString( modified_on );
		dest.writeString( isSynced );
		dest.writeString( status );
		dest.writeString( serverId );
		dest.writeString( ownerKey );
		dest.writeString( customerId );
		dest.writeString( businessUnitId );
		dest.writeString( groupId );
		dest.writeString( signatureDate );
		dest.writeLong( jsaId );
		dest.writeString( signId );
	}

	public static final Parcelable.Creator<TeamMemberBean> CREATOR = new Parcelable.Creator<TeamMemberBean>() {
		@Override
		public TeamMemberBean createFromParcel( Parcel in ) {
			return new TeamMemberBean( in );
		}

		@Override
		public TeamMemberBean[] newArray( int size ) {
			return new TeamMemberBean[size];
		}
	};

	/**
	 * Builds one item per member in list order; an empty team gives an empty list.
	 */
	public static List<TeamMemberItem> createTeamMemberList( List<TeamMemberBean> team, boolean showSelection){

		List<TeamMemberItem> items = new ArrayList<>();

		for (TeamMemberBean member: team){
			items.add(new TeamMemberItem(member, showSelection));
		}

		return items;
	}

	/**
	 * Positions are 1-based, so a three-member team gets items numbered 1, 2 and 3.
	 */
	public static List<SignatureItem> createSignatureList( List<TeamMemberBean> team, JsaViewModel.PreviewMode previewMode,
			OpenDialogListener openDialogListener){
		List<SignatureItem> items = new ArrayList<>();

		int position = 1;
		for (TeamMemberBean member: team){
			items.add(new SignatureItem(member, position, previewMode, openDialogListener));
			position++;
		}

		return items;
	}

	public static List<SignatureItem> createSignatureList( List<TeamMemberBean> team, JsaViewModel.PreviewMode previewMode){
		List<SignatureItem> items = new ArrayList<>();

		int position = 1;
		for (TeamMemberBean member: team){
			items.add(new SignatureItem(member, position, previewMode));
			position++;
		}

		return items;
	}

	/**
	 * Returns the name directly, which is null for members built with the no-argument constructor
	 * until setName is called.
	 */
	@Override
	public String toString(){
		return this.name;
	}

	public void setJsaId( long jsaId ) {
		this.jsaId = jsaId;
	}

	public long getJsaId() {
		return jsaId;
	}
}
