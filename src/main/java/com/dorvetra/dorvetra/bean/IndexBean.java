package com.dorvetra.dorvetra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The dynamic index page as the server sends it in JSON: a result code and its blocks, each with
 * its items.
 */
public class IndexBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored copies readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private int resultCode;
	private List<ResultEntity> result;

	public int getResultCode() {
		return resultCode;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * One block of the page: its size and grid, its roll settings, and its items in tagIList.
	 */
	public static class ResultEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		private int type;
		private String title;
		private String icon;
		private int width;
		private int height;
		private int column;
		private int row;
		private int rollType;
		private int rollFrequency;
		private String moreFlag;
		private String updateTime;
		private String i;
		private int t;
		private int g;
		private List<TagIListEntity> tagIList;

		public int getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getIcon() {
			return icon;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getColumn() {
			return column;
		}

		public int getRow() {
			return row;
		}

		public int getRollType() {
			return rollType;
		}

		public int getRollFrequency() {
			return rollFrequency;
		}

		public String getMoreFlag() {
			return moreFlag;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getI() {
			return i;
		}

		public int getT() {
			return t;
		}

		public int getG() {
			return g;
		}

		/**
		 * BannerItemClickListener reads this by position, so its order must match the notice lines
		 * shown.
		 */
		public List<TagIListEntity> getTagIList() {
			return tagIList;
		}

		/**
		 * One item of a block. orid, t and g go together to TitleMore.dealMoreLinkindex when the
		 * item is tapped.
		 */
		public static class TagIListEntity implements Serializable {

			private static final long serialVersionUID = 1L;

			private String orid;
			private String iTitle;
			private String iBrief;
			private String img;
			private String icon;
			private String link;
			private String author;
			private String authorRank;
			private String updateTime;
			private int clickNum;
			private int width;
			private int height;
			private int t;
			private int g;

			public String getOrid() {
				return orid;
			}

			public String getITitle() {
				return iTitle;
			}

			public String getIBrief() {
				return iBrief;
			}

			public String getImg() {
				return img;
			}

			public String getIcon() {
				return icon;
			}

			public String getLink() {
				return link;
			}

			public String getAuthor() {
				return author;
			}

			public String getAuthorRank() {
				return authorRank;
			}

			public String getUpdateTime() {
				return updateTime;
			}

			public int getClickNum() {
				return clickNum;
			}

			public int getWidth() {
				return width;
			}

			public int getHeight() {
				return height;
			}

			public int getT() {
				return t;
			}

			public int getG() {
				return g;
			}
		}
	}
}
