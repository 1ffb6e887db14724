/*
 * Carries a book's copy and ownership details: a book type code, a DRM code, the book and owner
 * ids, the owner's name, note and image number, and two flags. All start at none, null or unknown
 * values, except thumbDecorated, which starts true.
 */
package cn.tallenix.xbook;

public class CopyInfo {
	public static final int DRM_TYPE_NONE = 0;
	
	public static final int DIGEST_TYPE_NONE = 0;
	
	/**
	 * Book type codes stored in type, with ORF_TYPE_UNKNOWN (0) as the default.
	 */
	public static final int ORF_TYPE_UNKNOWN = 0;
	public static final int ORF_TYPE_DORVETRA = 1;
	public static final int ORF_TYPE_CARDBOOK = 2;
	public static final int ORF_TYPE_PASTERBOOK = 3;
	public static final int ORF_TYPE_LISTENBOOK = 4;
	public static final int ORF_TYPE_PICTUREBOOK = 5;
	public static final int ORF_TYPE_PAINTBOOK = 6;
	public static final int ORF_TYPE_MUSICBOOK = 7;
	public static final int ORF_TYPE_GAMEBOOK = 8;
	
	private int type = ORF_TYPE_UNKNOWN;
	private int drm = DRM_TYPE_NONE;
	private ORID id = null;
	private ORID ownerId = null;
	private String ownerName = null;
	private String ownerNote = null;
	
	private boolean thumbDecorated = true;
	private boolean isSerial = false;

	/**
	 * Holds the int passed to setOwnerImage, and is 0 until that call.
	 */
	private int ownerImage = 0;
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public int getDrm() {
		return drm;
	}

	public void setDrm(int drm) {
		this.drm = drm;
	}

	public ORID getId() {
		return id;
	}
	
	public void setId(ORID newId) {
		id = newId;
	}

	public ORID getOwnerId() {
		return ownerId;
	}
	
	public void setOwnerId(ORID newOwnerId) {
		ownerId = newOwnerId;
	}

	public String getOwnerName() {
		return ownerName;
	}
	
	/**
	 * Name and note are always set together, and neither has a setter of its own.
	 */
	public void setOwnerInfo(String name, String note){
		ownerName = name;
		ownerNote = note;
	}

	public String getOwnerNote() {
		return ownerNote;
	}
	
	public int getOwnerImage() {
		return ownerImage;
	}
	
	public void setOwnerImage(int shardId){
		ownerImage = shardId;
	}
	
	public boolean isThumbDecorated() {
		return thumbDecorated;
	}
	
	public void setThumbDecorated(boolean decorated){
		thumbDecorated = decorated;
	}

	public boolean isSerial() {
		return isSerial;
	}

	public void setSerial(boolean isSerial) {
		this.isSerial = isSerial;
	}

}
