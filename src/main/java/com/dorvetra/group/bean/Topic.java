package com.dorvetra.group.bean;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.XbResource;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

/**
 * A topic of a group: its flags and counts, its publisher and the posts loaded with its detail.
 */
public class Topic extends XbResource {
	private static final long serialVersionUID = 1L;
	public GroupUser publisher;
	public ArrayList<Post> posts = new ArrayList<Post>();
	public String groupId;
	public String groupName;
	public long ctime;
	public long lastPostTime;
	public int postNum;
	public int type;
	public boolean isLike;
	public boolean isCollect;
	public boolean isRecommend;
	public boolean isQuality;
	public boolean isHot;
	public boolean hasImage;
	private int limit;
	private long groupOwnerId;
	private long[] groupManagerIds = new long[0];
	private String[] imgs = new String[0];

	/**
	 * Each reply limit is also the index of its name in LIMIT_NAMES.
	 */
	private static final int[] LIMITS = { 0, 1, 2 };
	private static final String[] LIMIT_NAMES = { "所有人可回复", "仅圈内成员可回复", "禁止回复" };

	public static int[] getLimits() {
		return LIMITS;
	}

	public static String getLimitName(int limit) {
		// A limit outside 0 to 2 gives null rather than an exception.
		return limit >= 0 && limit < LIMIT_NAMES.length ? LIMIT_NAMES[limit] : null;
	}

	public Topic() {
		super(0x0C0);
	}

	// <topicid>,<ctime>,<lastposttime>,<postnum>,<point>,<hot>,<hasimage>,<recommend>,<quality>,<hot flag>
	public void setInfo(String info) {
		// split drops trailing empty parts, so a short info sets only its leading fields and
		// leaves the rest unchanged.
		String[] infos = info.split(",");
		try {
			setOrid(infos[0]);
			// An unparsable number becomes 0 instead of aborting the parse.
			ctime = StringUtil.toLong(infos[1], 0);
			lastPostTime = StringUtil.toLong(infos[2], 0);
			postNum = StringUtil.toInt(infos[3], 0);
			setPoint(StringUtil.toInt(infos[4], 0));
			setHot(StringUtil.toInt(infos[5], 0));
			// The flags are true only for exactly 1. A 0, 2 or unparsable value gives false.
			hasImage = StringUtil.toInt(infos[6], 0) == 1;
			isRecommend = StringUtil.toInt(infos[7], 0) == 1;
			isQuality = StringUtil.toInt(infos[8], 0) == 1;
			isHot = StringUtil.toInt(infos[9], 0) == 1;
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void setImgs(String imgs) {
		// Splitting "" yields one empty part, hence the explicit check. hasImage then follows the
		// list, overriding setInfo's flag.
		this.imgs = imgs.length() == 0 ? new String[0] : imgs.split(",");
		hasImage = this.imgs.length > 0;
	}

	public String[] getImgs() {
		return imgs;
	}

	public String getFilter() {
		return getTags();
	}

	public void addPost(Post post) {
		posts.add(post);
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public long getGroupOwnerId() {
		return groupOwnerId;
	}

	public void setGroupOwnerId(long groupOwnerId) {
		this.groupOwnerId = groupOwnerId;
	}

	public long[] getGroupManagerIds() {
		return groupManagerIds;
	}

	public void setGroupManagerIds(String ids) {
		// An empty string gives no ids, not one empty part. An unparsable id becomes 0.
		String[] infos = ids.length() == 0 ? new String[0] : ids.split(",");
		groupManagerIds = new long[infos.length];
		for (int i = 0; i < infos.length; i++) {
			groupManagerIds[i] = StringUtil.toLong(infos[i], 0);
		}
	}

	public void upLikeNum() {
		setPoint(getPoint() + 1);
	}

	public void downLikeNum() {
		// No lower bound is applied to the point count.
		setPoint(getPoint() - 1);
	}

	public String getLikeNumStr() {
		return StringUtil.getViewNumString(getPoint());
	}

	public String getViewNumString() {
		return StringUtil.getViewNumString(getHot());
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}

	@Override
	public void parserList13Data(String info) {
	}

	@Override
	public void parserList14Data(String info) {
	}

	@Override
	public void parserQita(String info) {
	}
}
