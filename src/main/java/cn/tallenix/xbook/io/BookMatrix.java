package cn.tallenix.xbook.io;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.CopyInfo;
import cn.tallenix.xbook.Game;
import cn.tallenix.xbook.MakeInfo;
import cn.tallenix.xbook.Material;
import cn.tallenix.xbook.Person;
import cn.tallenix.xbook.Setup;
import cn.tallenix.xbook.TextStyle;
import cn.tallenix.xbook.item.AudioItem;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.ButtonItem;
import cn.tallenix.xbook.item.CameraItem;
import cn.tallenix.xbook.item.FrameAniItem;
import cn.tallenix.xbook.item.HotlinkItem;
import cn.tallenix.xbook.item.ImageItem;
import cn.tallenix.xbook.item.NetVideoItem;
import cn.tallenix.xbook.item.PasterGroupItem;
import cn.tallenix.xbook.item.PointDiffItem;
import cn.tallenix.xbook.item.SlideItem;
import cn.tallenix.xbook.item.TextViewItem;
import cn.tallenix.xbook.item.VideoItem;
import cn.tallenix.xbook.item.WebViewItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.page.CardPage;
import cn.tallenix.xbook.page.GameDiffPage;
import cn.tallenix.xbook.page.GameDrawPage;
import cn.tallenix.xbook.page.GamePinPage;
import cn.tallenix.xbook.page.ImagePage;
import cn.tallenix.xbook.page.ListenPage;
import cn.tallenix.xbook.page.MusicPage;
import cn.tallenix.xbook.page.PasterPage;
import cn.tallenix.xbook.page.XingPage;
import cn.tallenix.xbook.util.Bound;
import cn.tallenix.xbook.util.ItemAnimaImage;
import cn.tallenix.xbook.util.ItemEvent;
import cn.tallenix.xbook.util.ItemLayout;
import cn.tallenix.xbook.util.ItemOption;
import cn.tallenix.xbook.util.Padding;
import cn.tallenix.xbook.util.Paster;
import cn.tallenix.xbook.util.PreinstallAnima;
import cn.tallenix.xbook.util.TextContainer;

import com.dorvetra.anima.BezierAnimation;
import com.dorvetra.anima.FoldLineAnimation;
import com.dorvetra.anima.Point;
import com.dorvetra.anima.RockAnimation;
import com.dorvetra.anima.Rotate3dAnimation;
import com.dorvetra.anima.RoundAnimation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class BookMatrix extends BookFileReader {

	static final int TEXTPOOL_META_SIZE = 5;
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_ORF_NOT_FOUND = 1;
	public final static int RESULT_ORF_IO_ERROR = 2;
	public static final int RESULT_ORF_INVALID = 3;
	public final static int RESULT_ORF_VERSION_UNSUPPORT = 4;
	public final static int RESULT_PARSE_ERROR = 5;
	public static final int RESULT_ORF_VERSION_ORFLOWER = 6;
	public static final int ORF_TAG_BYTES_SIZE = 5;
	public static final short MAX_ORF_VERSION = 6;
	public static final long ORF_TAG = 497290874883L;
	static final int DRM_MESSAGE_LENGTH = 128;
	static final int DIGEST_MESSAGE_LENGTH = 128;
	static final int THUMB_OFFSET = 72;

	private int version = 0;
	private int thumbLength = 0;
	/**
	 * 解析后的内容
	 */
	private TextStyle[] styles;
	private int dzoneOffset = 0;
	private int[] fileIndex;
	private int dzoneEnd = 0;
	private byte[] drmMessage = null;
	private byte[] digestMessage = null;
	private Material[] materials;

	private int currentMaterialIndex;
	private Book book = new Book();
	private ArrayList<ChapterGroup> chapterGroups;

	protected void reset() {
		super.close();
		book = new Book();
	}

	@Override
	public int open(File file) {
		boolean exists = file.exists();
		int result = 0;
		try {
			if (exists) {
				dzoneEnd = super.open(file) - 1;
				long tag = readLong(ORF_TAG_BYTES_SIZE);
				if (ORF_TAG == tag) {
					currentMaterialIndex = -1;
					version = readInt8();
					if (version == MAX_ORF_VERSION) {
						boolean isParseOk = parse();
						if (!isParseOk) {
							result = RESULT_PARSE_ERROR;
						}
					} else if (version == 5) {
						boolean isParseOk = parse();
						if (!isParseOk) {
							result = RESULT_PARSE_ERROR;
						}
					} else {
						if (version < 5) {
							result = RESULT_ORF_VERSION_ORFLOWER;
						} else {
							result = RESULT_ORF_VERSION_UNSUPPORT;
						}
					}
				} else {
					result = RESULT_ORF_INVALID;
				}
			} else {
				result = RESULT_ORF_NOT_FOUND;
			}
		} catch (FileNotFoundException e) {
			result = RESULT_ORF_NOT_FOUND;
		} catch (IOException e) {
			result = RESULT_ORF_IO_ERROR;
		}
		return result;
	}

	/**
	 * 解析ORF基础信息
	 */
	private boolean parse() {
		boolean result = true;
		try {
			// 主内容
			CopyInfo copyInfo = book.getCopyInfo();
			copyInfo.setType(readInt8());
			copyInfo.setId(readORID());
			MakeInfo makeInfo = book.getMakeInfo();
			makeInfo.setCtime(readLong(6));
			makeInfo.setMtime(readLong(6));
			makeInfo.setMcount(readInt8());
			makeInfo.setMaker(readORID());
			copyInfo.setOwnerId(readORID());
			int oi = readInt8();
			copyInfo.setOwnerImage(oi >> 5);
			copyInfo.setThumbDecorated((oi & 0x10) == 0x10);
			copyInfo.setSerial((oi & 0x08) == 0x08);
			copyInfo.setDrm(oi & 0x07);
			thumbLength = readInt24();
			skip(thumbLength);
			Setup setup = book.getSetup();
			// 播放状态信息
			int ss = readInt16();
			setup.setTextZip((ss & 0x8000) == 0x8000);
			setup.setTextEnc((ss & 0x4000) == 0x4000);
			setup.setFrontCover((ss & 0x2000) == 0x2000);
			if (setup.hasFrontCover()) {
				setup.setUserDefinedCover((ss & 0x1000) == 0x1000);
			}

			setup.setBackCover((ss & 0x0800) == 0x0800);
			setup.setListStyle((ss & 0x0780) >> 7);
			setup.setGameGroupId((ss & 0x007C) >> 2);
			setup.setScreenOrient(ss & 0x0003);
			// 宽高共占3字节：宽12位，高12位
			int screenWidth = readInt8() << 4;
			int sizeMid = readInt8();
			screenWidth |= sizeMid >> 4;
			int screenHeight = (sizeMid & 0x0f) << 8
					| readInt8();
			setup.setScreenSize(screenWidth, screenHeight);
			setup.setPause(readInt8());
			setup.setHideLevels(readInt8());
			ss = readInt16();
			setup.setBgImage((ss & 0xE000) >> 13);
			setup.setBgMusic((ss & 0x1C00) >> 10);
			setup.setBgDirPage((ss & 0x0380) >> 7);
			setup.setSleepMode((ss & 0x0040) == 0x0040);
			if (setup.hasSleepMode()) {
				setup.setSleepModeMusic((ss & 0x0038) >> 3);
				setup.setSleepModeImage((ss & 0x0007));
			}
			// 版权信息
			int authorLength = readInt8();
			Person[] authors = new Person[authorLength];
			for (int i = 0; i < authorLength; i++) {
				authors[i] = new Person(readORID(), readLocale(), readInt8());
			}
			book.setAuthors(authors);
			// 副内容
			dzoneOffset = readInt32();
			int materialSum = readInt8();
			materials = new Material[materialSum];
			for (int i = 0; i < materialSum; i++) {
				materials[i] = new Material();
				materials[i].setLocale(readLocale());
				materials[i].setName(readStringByEndZero());
				materials[i].setIcon(readInt8());
				materials[i].setOffset(readInt32());
			}
			// 样式
			seek(dzoneOffset);
			int styleLength = readInt8();
			styles = new TextStyle[styleLength + 1];
			styles[0] = null;
			for (int i = 1; i <= styleLength; i++) {
				styles[i] = new TextStyle();
				TextContainer textContainer = new TextContainer();
				styles[i].setTextContainer(textContainer);
				styles[i].setFontFamily(readStringByEndZero());
				int tt = readInt8();
				styles[i].setBold((tt & 0x80) == 0x80);
				styles[i].setItalic((tt & 0x40) == 0x40);
				styles[i].setSerif((tt & 0x20) == 0x20);
				textContainer.setBorderWidth(tt & 0x1F);
				styles[i].setFontSize(readInt8());
				styles[i].setTextColor(readInt32());
				styles[i].setShadow(readInt8(), readInt8(),
						readInt8(), readInt32());
				styles[i].setLineSpace(readInt8());
				styles[i].setWordSpaceAdd(readInt8());
				textContainer.setBgColor(readInt32());
				styles[i].setStrokeColor(readInt32());
				textContainer.setBorderColor(readInt32());

				textContainer.setBgRadius(readInt8());
				tt = readInt16();
				textContainer.setPadding(new Padding((tt >> 10) & 0x3F));
				styles[i].setStrokeWidth((tt >> 4) & 0x3F);
				styles[i].setGravity(tt & 0xF);
			}
			// 文件索引
			int fileCount = readInt16();
			fileIndex = new int[fileCount + 1];
			fileIndex[0] = (int) (position() + fileCount * 4);
			for (int i = 1; i <= fileCount; i++) {
				fileIndex[i] = readInt32();
			}
			// DRM 数字签名信息
			if (book.getCopyInfo().getDrm() != 0) {
				dzoneEnd -= DIGEST_MESSAGE_LENGTH;
				seek(dzoneEnd);
				digestMessage = new byte[DIGEST_MESSAGE_LENGTH];
				readBytes(digestMessage);
			}
			if (book.getCopyInfo().getDrm() != 0) {
				dzoneEnd -= DRM_MESSAGE_LENGTH;
				seek(dzoneEnd);
				drmMessage = new byte[DRM_MESSAGE_LENGTH];
				readBytes(drmMessage);
			}

		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 选择一个版本
	 */
	public synchronized void useMaterial(int materialIndex) {

		if (materialIndex != currentMaterialIndex) {

			if (chapterGroups == null) {
				chapterGroups = new ArrayList<ChapterGroup>();
			} else {
				chapterGroups.clear();
			}
			Material material = getMaterialById(materialIndex);
			if (material != null) {

				currentMaterialIndex = materialIndex;
				try {
					// 版本主要信息
					seek(getMaterialById(materialIndex).getOffset());
					int textPoolSum = readInt16();
					book.setName(readStringByEndZero());
					book.setBrief(readStringByEndZero());
					book.setTags(readStringByEndZero().split(","));

					String[] authorNames = readStringByEndZero().split(",");
					Person author[] = book.getAuthors();
					for (int i = 0, aLen = Math.min(author.length, authorNames.length); i < aLen; i++) {
						author[i].setName(authorNames[i]);
					}

					book.getCopyInfo().setOwnerInfo(readStringByEndZero(),
							readStringByEndZero());
					// 文本池
					String[] textPool = new String[textPoolSum + 1];
					textPool[0] = "";
					for (int i = 1; i <= textPoolSum; i++) {
						String currentText = readStringByEndZero();
						if (currentText.matches("^\\s+$")) {
							textPool[i] = null;
						} else {
							textPool[i] = currentText;
						}

					}
					// 内容宣告
					int totalPage = 0;
					int chapterId = 1;
					int itemId = 1;

					int frontCoverIndex = -1;
					int backCoverIndex = -1;

					Setup setup = book.getSetup();
					if (setup.hasFrontCover()) {
						frontCoverIndex = 0;
						if (setup.hasBackCover()) {
							backCoverIndex = 1;
						}
					} else {
						if (setup.hasBackCover()) {
							backCoverIndex = 0;
						}
					}
					BasePage page = null;
					ChapterGroup currentChapterGroup = null;

					int sum = readInt16();
					for (int i = 0; i < sum; i++) {
						int t = readInt8();
						boolean isItem = (t & 0x80) == 0x80;
						int type = t & 0x7f;
						if (isItem) {
							t = readInt8();
							int level = t >> 5;
							int group = t & 0x1F;
							Bound bound = readBound();
							t = readInt16();
							ItemLayout itemLayoutMessage = new ItemLayout(
									bound, t >> 4);
							ItemOption itemOption = new ItemOption();
							itemOption
									.setMutexMode((t & 0x0008) == 0x0008);
							itemOption.setLoop((t & 0x0004) == 0x0004);
							itemOption.setAutoplay((t & 0x0002) == 0x0002);
							itemOption.setHiddenBegin((t & 0x0001) == 0x0001);
							t = readInt8();
							itemOption.setCanMoveWiteFinger((t & 0x80) == 0x80);
							itemOption.setStopMoveAtEnd((t & 0x40) == 0x40);
							itemOption.setCanFullScreen((t & 0x20) == 0x20);

							int animaSum = t & 0x1F;
							PreinstallAnima[] anim = null;
							int autoAniIndex = 0;
							if (animaSum > 0) {
								anim = new PreinstallAnima[animaSum];
								for (int ii = 0; ii < animaSum; ii++) {
									int pAniType = readInt8();
									PreinstallAnima pAnimas = new PreinstallAnima();
									pAnimas.setId(ii + 1);
									pAnimas.setpAniType(pAniType);
									switch (pAniType) {
									case PreinstallAnima.ANI_TYPE_SET:
										pAnimas.setAnimation(readAnimationSet(pAnimas));
										break;
									case PreinstallAnima.ANI_TYPE_ALPHA:
										pAnimas.setAnimation(readAlphaAni(pAnimas));
										break;
									case PreinstallAnima.ANI_TYPE_TRANSLATE:
										pAnimas.setAnimation(readTranslateAni());
										break;
									case PreinstallAnima.ANI_TYPE_SCALE:
										pAnimas.setAnimation(readScaleAnimation());
										break;
									case PreinstallAnima.ANI_TYPE_ROTATE:
										pAnimas.setAnimation(readRotateAnimation(pAnimas));
										break;
									case PreinstallAnima.ANI_TYPE_3DROTATE:
										pAnimas.setAnimation(read3DRotateAnimation());
										break;
									case PreinstallAnima.ANI_TYPE_PATH:

										pAnimas.setAnimation(readPathAnimation(pAnimas));
										break;
									}
									t = readInt8();
									pAnimas.setAutoPlay((t & 0x80) == 0x80);
									pAnimas.setFillBefore(true);
									pAnimas.setFillAfter((t & 0x20) == 0x20);
									pAnimas.setRepeatMode(((t & 0x10) == 0x10) ? 1 : 0);
									pAnimas.setZAdjustment((t >> 2) & 0x3);
									pAnimas.setDelayTime(readInt16());
									pAnimas.setDuration(readInt16());
									pAnimas.setRepeatCount(readInt8());
									pAnimas.setInterpolator(readInt8());
									
									//为路径动画添加Fillafter动画操作的终点坐标
									if (pAnimas.getAnimation().getFillAfter()) {
										pAnimas.setEndPoint(endPoint);
									}
									if (pAnimas.isAutoPlay()) {
										autoAniIndex = ii + 1;
									}
									endPoint = null;//终点坐标重置空
									// 如果有淡入动画，且为自动播放，并且有延时播放0，当前item为隐藏模式,隐藏
									if (pAnimas.hasAlphaIn()
											&& pAnimas.isAutoPlay()
											&& pAnimas.getDelayTime() == 0) {
										itemOption.setHiddenBegin(true);
									}

									anim[ii] = pAnimas;

								}
							}

							// 播放事件
							int playSum = readInt8();
							ItemEvent[] ie = new ItemEvent[playSum];
							for (int ii = 0; ii < playSum; ii++) {
								ItemEvent itemEvent = new ItemEvent();
								itemEvent.setEventType(readInt8());
								itemEvent.setTargetId(readInt8());
								itemEvent.setEventAction(readInt8());
								itemEvent.setItemId(itemId);
								if ((itemEvent.getEventType() == ItemEvent.EVENT_TYPE_ANIMASTART)
										|| (itemEvent.getEventType() == ItemEvent.EVENT_TYPE_ANIMAEND)) {
									itemEvent.setSourceAniId(readInt8());
								}
								if ((itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_STARTANIMA)
										|| (itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_STOPANIMA)) {
									itemEvent.setTargetAniId(readInt8());
								}
								if (itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_NAVIGATE) {
									itemEvent.setPagenavGroupId(readInt8());
									itemEvent.setPagenavPageId(readInt8());
								}
								if (itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_LANGSWITCHER) {
									itemEvent.setLangId(readInt8());
								}
								if (itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_OPENWEB) {
									itemEvent.setUrl(readStringByEndZero());
								}

								if (itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_HIDELEVEL) {
									itemEvent.setHideLevels(readInt8());
								}
								if (itemEvent.getEventAction() == ItemEvent.ACTION_TYPE_RECOMMEND) {
									itemEvent.setRecommendId(readStringByEndZero());
								}

								if (itemEvent.getEventType() == ItemEvent.EVENT_TYPE_TIMELINE) {
									itemEvent.setTimePoint(readInt16());
								}

								ie[ii] = itemEvent;
							}
							BaseItem item = null;
							switch (type) {
							case BaseItem.ITEM_TEXTVIEW:
								item = new TextViewItem();
								t = readInt16();
								((TextViewItem) item).setUseWebView((t & 0x8000) == 0x8000);
								((TextViewItem) item).setTextContent(textAt(textPool, t & 0x7fff));
								((TextViewItem) item).setTextStyle(styleAt(readInt8()));
								break;
							case BaseItem.ITEM_IMAGE:
								item = new ImageItem();
								((ImageItem) item).setImageIndex(readInt16());

								break;
							case BaseItem.ITEM_AUDIO:
								item = new AudioItem();
								((AudioItem) item).setAudioIndex(readInt16());
								((AudioItem) item).setAudioDelay(readInt8()
										* 1000);
								((AudioItem) item).setShowController((readInt8() == 1));
								break;
							case BaseItem.ITEM_VIDEO:
								item = new VideoItem();
								((VideoItem) item).setVideoIndex(readInt16());
								((VideoItem) item).setVideoThumbIndex(readInt16());
								t = readInt8();
								((VideoItem) item).setShowController((t & 0x01) == 0x01);
								((VideoItem) item).setAutoFullscreen((t & 0x02) == 0x02);
								((VideoItem) item).setBackFrontCover((t & 0x04) == 0x04);
								break;
							case BaseItem.ITEM_HOTLINK:
								item = new HotlinkItem();
								((HotlinkItem) item).setHotStyle(readInt8());
								break;
							case BaseItem.ITEM_SLIDE:
								item = new SlideItem();
								int slideImageNum = readInt8();
								((SlideItem) item).setSlideImageSum(slideImageNum);
								ItemAnimaImage[] itemAnimaImage = new ItemAnimaImage[slideImageNum];
								for (int j = 0; j < itemAnimaImage.length; j++) {
									itemAnimaImage[j] = new ItemAnimaImage(
											readInt16(), readInt8(),
											readInt8(), readInt16());
								}
								((SlideItem) item).setSlideItemImages(itemAnimaImage);
								break;
							case BaseItem.ITEM_FRAME_ANIMATION:
								item = new FrameAniItem();
								int frameImageNum = readInt8();
								((FrameAniItem) item).setFrameAniImageSum(frameImageNum);
								((FrameAniItem) item).setEndFrame(readInt8());
								ItemAnimaImage[] itemAnimaFrameImage = new ItemAnimaImage[frameImageNum];
								for (int j = 0; j < frameImageNum; j++) {
									itemAnimaFrameImage[j] = new ItemAnimaImage(
											readInt16(), readInt16());
								}
								((FrameAniItem) item).setAnimaImages(itemAnimaFrameImage);
								break;
							case BaseItem.ITEM_MENU:
								item = new ButtonItem();
								((ButtonItem) item).setState(readByte());
								if (((ButtonItem) item).canSelect()) {
									((ButtonItem) item).setGroupInfo(readByte());
								}
								((ButtonItem) item).setNormalImage(readInt16());
								if (((ButtonItem) item).canPress()) {
									((ButtonItem) item).setPressedImage(readInt16());
								}
								if (((ButtonItem) item).canSelect()) {
									((ButtonItem) item).setSelectedImage(readInt16());
								}
								if (((ButtonItem) item).hasIcon()) {
									((ButtonItem) item).setIconImage(readInt16());
									((ButtonItem) item).setIconBound(readBound());
								}
								if (((ButtonItem) item).hasText()) {
									((ButtonItem) item).setTextContent(textAt(textPool, readInt16()));
									((ButtonItem) item).setTextBound(readBound());
									((ButtonItem) item).setTextStyle(styleAt(readInt16()));
								}
								break;
							case BaseItem.ITEM_WEBVIEW:
								item = new WebViewItem();
								((WebViewItem) item).setUrl(readStringByEndZero());
								break;
							case BaseItem.ITEM_POINT_DIFF:
								item = new PointDiffItem();
								int pointSum = readInt8();
								((PointDiffItem) item).setPointDiffSum(pointSum);
								Bound[] bounds = new Bound[pointSum];
								for (int j = 0; j < bounds.length; j++) {
									bounds[j] = readBound();
								}
								((PointDiffItem) item).setPointBounds(bounds);
								break;
							case BaseItem.ITEM_PASTER:
								item = new PasterGroupItem();
								int pasterSum = readInt8();
								((PasterGroupItem) item).setPasterSum(pasterSum);
								Paster[] pasters = new Paster[pasterSum];
								for (int j = 0; j < pasters.length; j++) {
									pasters[j] = new Paster(readInt16(), readInt16(), readBound());
								}
								((PasterGroupItem) item).setPasters(pasters);
								((PasterGroupItem) item).setPaperDiscIndex(readInt16());
								((PasterGroupItem) item).setErrorSoundIndex(readInt16());
								break;
							case BaseItem.ITEM_CAMERA:
								item = new CameraItem();
								((CameraItem) item).setCoverIndex(readInt16());
								((CameraItem) item).setSrcIndex(readInt16());
								((CameraItem) item).setSrcBound(readBound());
								break;
							case BaseItem.ITEM_NET_VIDEO:
								item = new NetVideoItem();
								((NetVideoItem) item).setVideoUrl(readStringByEndZero());
								((NetVideoItem) item).setVideoThumbIndex(readInt16());
								t = readInt8();
								((NetVideoItem) item).setShowController((t & 0x01) == 0x01);
								((NetVideoItem) item).setAutoFullscreen((t & 0x02) == 0x02);
								((NetVideoItem) item).setBackFrontCover((t & 0x04) == 0x04);
								break;

							}
							item.setType(type);
							item.setItemLayout(itemLayoutMessage);
							item.setpAnimas(anim);
							item.setItemOption(itemOption);
							item.setItemEvents(ie);
							item.setGroup(group);
							item.setShowLevel(level);
							item.setItemId(itemId);
							item.setAutoAniIndex(autoAniIndex);
							page.addItem(item);
							itemId++;

						} else {
							if (type == 0) {
								currentChapterGroup = new ChapterGroup();
								currentChapterGroup
										.setChapterGroupName(textAt(textPool, readInt16()));

								chapterGroups.add(currentChapterGroup);
								currentChapterGroup.setChapterGroupId(chapterGroups
										.size());
								chapterId = 1;
							}
							else {

								switch (type) {
								case BasePage.PAGE_TYPE_IMAGE:
									page = new ImagePage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									break;
								case BasePage.PAGE_TYPE_XING:
									page = new XingPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((XingPage) page)
											.setInlayTextItem(readInt8());
									((XingPage) page)
											.setReadAudioItemId(readInt8());
									break;
								case BasePage.PAGE_TYPE_MUSIC:
									page = new MusicPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((MusicPage) page)
											.setLrcTextItem(readInt8());
									((MusicPage) page)
											.setReadAudioItemId(readInt8());
									break;
								case BasePage.PAGE_TYPE_LISTEN:
									page = new ListenPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((ListenPage) page)
											.setInlayTextItem(readInt8());
									((ListenPage) page)
											.setReadAudioItemId(readInt8());
									break;
								case BasePage.PAGE_TYPE_GAME_DRAW:
									page = new GameDrawPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((GameDrawPage) page)
											.setLevel(readInt8());
									((GameDrawPage) page)
											.setLineCopyId(readInt8());
									((GameDrawPage) page)
											.setArtworkId(readInt8());
									break;
								case BasePage.PAGE_TYPE_GAME_DIFF:
									page = new GameDiffPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((GameDiffPage) page)
									.setLevel(readInt8());
                                    ((GameDiffPage) page).setDiffItemId(readInt8());
                                    ((GameDiffPage) page).setSrcItemId(readInt8());
                                    ((GameDiffPage) page).setDiffPointsItemId(readInt8());
									break;
								case BasePage.PAGE_TYPE_GAME_PIN:
									page = new GamePinPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((GamePinPage) page)
											.setLevel(((t= readInt8()) >> 4 ));
                                    int[][] rules = new int[t & 0x0F][2];
                                    
                                    for (int j = 0, ruleLen = rules.length; j < ruleLen; j++) {
                                    	rules[j][0] = ((t = readInt8()) >> 4 ) ;
                                    	rules[j][1] = (t & 0x0F)  ;
									}
									((GamePinPage) page).setRules(rules);
									((GamePinPage) page).setPinImageIndex(readInt8());
									break;
								case BasePage.PAGE_TYPE_CARD:
									page = new CardPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((CardPage) page).setCardItemId(readInt8());
									((CardPage) page).setNativeTextItemId(readInt8());
									((CardPage) page).setNativeSoundItemId(readInt8());
									((CardPage) page).setOtherTextItemId(readInt8());
									((CardPage) page).setOtherSoundItemId(readInt8());
									break;
								case BasePage.PAGE_TYPE_PASTER:
									page = new PasterPage(
											type,
											readInt16(),
											readInt16(),
											textAt(textPool, readInt16()),
											((t = readInt8()) & 0x18) >> 3,
											((t & 0x06) >> 1), t & 0x01,
											readInt8(), readInt8());
									((PasterPage) page).setPasterItemId(readInt8());
									break;
								}
								page.setPageId(chapterId);

								if (totalPage == frontCoverIndex) {
									book.setFrontCover(page);
									page.setGroupId(ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER);
								}// 封底页
								else if (totalPage == backCoverIndex) {
									book.setBackCover(page);
									page.setGroupId(ChapterGroup.CHAPTERGROUP_ID_BACKCOVER);
								} else {
									page.setGroupId(currentChapterGroup
											.getChapterGroupId());
									currentChapterGroup.addPage(page);
								}
								totalPage++;
								chapterId++;
								itemId = 1;
							}
						}
					}
					book.setPages(getChapterGroupById(
							ChapterGroup.CHAPTERGROUP_ID_MAIN).getPages());
					dealGamePage();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	private void dealGamePage() {
		if ((book.getSetup().hasFrontCover())
				&& (!book.getSetup().isUserDefinedCover())
				&& (book.getSetup().getGameGroupId() != 0)
				&& (book.getSetup().getGameGroupId() <= chapterGroups.size())) {
			BasePage pages[] = chapterGroups
					.get(book.getSetup().getGameGroupId() - 1).getPages();
			int gameDiffNums = 0;
			int gamePinNums = 0;
			int gameDrawNums = 0;
			ArrayList<BasePage> gamePins = new ArrayList<BasePage>();
			ArrayList<BasePage> gameDiffs = new ArrayList<BasePage>();
			ArrayList<BasePage> gameDraws = new ArrayList<BasePage>();

			for (int i = 0, pagesSize = pages.length; i < pagesSize; i++) {

				switch (pages[i].getType()) {
				case BasePage.PAGE_TYPE_GAME_DIFF:
					gameDiffNums++;
					gameDiffs.add(pages[i]);
					break;
				case BasePage.PAGE_TYPE_GAME_PIN:
					gamePinNums++;
					gamePins.add(pages[i]);
					break;
				case BasePage.PAGE_TYPE_GAME_DRAW:
					gameDrawNums++;
					gameDraws.add(pages[i]);
					break;
				}
			}
			ArrayList<Game> games = new ArrayList<Game>();
			Game tempGame;
			if (gameDiffNums > 0) {
				tempGame = new Game(6);
				tempGame.setPages(gameDiffs.subList(0, gameDiffNums).toArray(
						new BasePage[gameDiffNums]));
				games.add(tempGame);
			}
			if (gamePinNums > 0) {
				tempGame = new Game(7);
				tempGame.setPages(gamePins.subList(0, gamePinNums).toArray(
						new BasePage[gamePinNums]));
				games.add(tempGame);
			}
			if (gameDrawNums > 0) {
				tempGame = new Game(5);
				tempGame.setPages(gameDraws.subList(0, gameDrawNums).toArray(
						new BasePage[gameDrawNums]));
				games.add(tempGame);
			}
			book.setGames(games.toArray(new Game[games.size()]));
			games.clear();
		}
	}

	/** AlphaAnimation，淡入时通过setAlphaIn()标记 */
	private Animation readAlphaAni(PreinstallAnima pAnima) throws IOException {
		Animation animation;

		float fromAlpha = readInt8() / 255.0F;
		float toAlpha = readInt8() / 255.0F;
		if (toAlpha > fromAlpha) {
			pAnima.setAlphaIn(true);
		}
		if (toAlpha == 0.0F) {
			pAnima.setDealEnd(1);
		}
		if (toAlpha == 1.0F) {
			pAnima.setDealEnd(2);
		}

		animation = new AlphaAnimation(fromAlpha, toAlpha);
		return animation;
	}

	private Animation readTranslateAni() throws IOException {
		Animation animation;
		int t;
		int fromXType = ((t = readInt16()) >> 14);
		float fromXValue = ((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)
				: (t & 0x1FFF);
		int toXType = ((t = readInt16()) >> 14);
		float toXValue = ((t & 0x2000) == 0x2000) ? -(t & 0x1FFF) : (t & 0x1FFF);
		int fromYType = ((t = readInt16()) >> 14);
		float fromYValue = ((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)
				: (t & 0x1FFF);
		int toYType = ((t = readInt16()) >> 14);
		float toYValue = ((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)
				: (t & 0x1FFF);
		boolean virbate = readInt8() == 1;
		if (virbate) {
			if (toXValue != 0) {
				animation = new RockAnimation(0, toXValue);
			} else {
				animation = new RockAnimation(1, toYValue);

			}
		} else {
			animation = new TranslateAnimation(fromXType, fromXValue, toXType,
					toXValue, fromYType, fromYValue, toYType, toYValue);
		}
		return animation;
	}

	private Animation readScaleAnimation() throws IOException {
		Animation animation;
		int t;
		float fromX = (float) (((t = readInt24()) >> 12) / 100.0);
		float toX = (float) ((t & 0xFFF) / 100.0);
		float fromY = (float) (((t = readInt24()) >> 12) / 100.0);
		float toY = (float) ((t & 0xFFF) / 100.0);

		int pivotXType = ((t = readInt16()) >> 14);
		float pivotXValue = (float) (((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)/100.0
				: (t & 0x1FFF)/100.0);
		int pivotYType = ((t = readInt16()) >> 14);
		float pivotYValue = (float) (((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)/100.0
				: (t & 0x1FFF)/100.0);

		animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType,
				pivotXValue, pivotYType, pivotYValue);

		return animation;
	}

	private Animation readRotateAnimation(final PreinstallAnima pAnima)
			throws IOException {
		Animation animation;
		int t;
		float fromDegrees = (((t = readInt16()) & 0x8000) == 0x8000) ? -(t & 0x7FFF)
				: (t & 0x7FFF);
		float toDegrees = (((t = readInt16()) & 0x8000) == 0x8000) ? -(t & 0x7FFF)
				: (t & 0x7FFF);
		int pivotXType = ((t = readInt16()) >> 14);
		float pivotXValue = (float) (((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)/100.0
				: (t & 0x1FFF)/100.0);
		int pivotYType = ((t = readInt16()) >> 14);
		float pivotYValue = (float) (((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)/100.0
				: (t & 0x1FFF)/100.0);

		animation = new RotateAnimation(fromDegrees, toDegrees, pivotXType,
				pivotXValue, pivotYType, pivotYValue);
		if (readInt8() == 1) {
			pAnima.setHasShake(true);
			animation.setInterpolator(new CycleInterpolator(2));
		}
		return animation;
	}

	private Animation read3DRotateAnimation() throws IOException {
		Animation animation;
		int t;
		float fromDegrees = (((t = readInt16()) & 0x8000) == 0x8000) ? -(t & 0x7FFF)
				: (t & 0x7FFF);
		float toDegrees = (((t = readInt16()) & 0x8000) == 0x8000) ? -(t & 0x7FFF)
				: (t & 0x7FFF);
		int pivotXType = ((t = readInt16()) >> 14);
		float pivotXValue = (float) (((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)/100.0
				: (t & 0x1FFF)/100.0);
		int pivotYType = ((t = readInt16()) >> 14);
		float pivotYValue = (float) (((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)/100.0
				: (t & 0x1FFF)/100.0);

		t = readInt16();
		float depthZ = (t >> 6);

		boolean reverse = (t & 0x02) == 0x02;
		int reverse3d = (t & 0x04) == 0x04 ? 1 : 0;

		animation = new Rotate3dAnimation(fromDegrees, toDegrees, pivotXType,
				pivotXValue, pivotYType, pivotYValue, depthZ, reverse,
				reverse3d);

		if ((t & 0x01) == 0x01) {
			animation.setInterpolator(new CycleInterpolator(2));
		}
		return animation;
	}

	Point  endPoint = null;
	private Animation readPathAnimation(final PreinstallAnima pAnima)
			throws IOException {
		Animation ani = null;
		int t;
		final int pathType = readInt8();
		final int pointNum = readInt16();
		Point[] points = new Point[pointNum];
		for (int i = 0; i < pointNum; i++) {
			points[i] = new Point(readAbsoluteXY(), readAbsoluteXY());
		}
		int pivotXType = ((t = readInt16()) >> 14);
		float pivotXValue = ((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)
				: (t & 0x1FFF);
		int pivotYType = ((t = readInt16()) >> 14);
		float pivotYValue = ((t & 0x2000) == 0x2000) ? -(t & 0x1FFF)
				: (t & 0x1FFF);
		if (pathType == 0) {// 曲折线动画
			ani = new AnimationSet(true);
			Animation _ani = new FoldLineAnimation(points);
			((AnimationSet) ani).addAnimation(_ani);
			pAnima.addAnimation(ani);
			pAnima.addAnimation(_ani);
			endPoint = pointNum > 0 ? points[pointNum-1] : null;
		}  else if (pathType == 1) {
			ani = new AnimationSet(true);
			Animation _ani = new BezierAnimation(points);
			((AnimationSet) ani).addAnimation(_ani);
			pAnima.addAnimation(_ani);
			endPoint = pointNum > 0 ? points[pointNum-1] : null;
		}  else if (pathType == 2) {
			ani = new RoundAnimation(points);
		}

		return ani;
	}

	private Animation readAnimationSet(final PreinstallAnima pAnima)
			throws IOException {
		AnimationSet aniSet = new AnimationSet(true);
		Animation child;
		int t = readInt8();
		boolean userOwnAttr = (t & 0x80) == 0x80;
		int size = (t & 0x7F);
		if (!userOwnAttr) {

			for (int i = 0; i < size; i++) {
				child = null;
				switch (readInt8()) {
				case PreinstallAnima.ANI_TYPE_ALPHA:
					child = readAlphaAni(pAnima);
					break;
				case PreinstallAnima.ANI_TYPE_TRANSLATE:
					child = readTranslateAni();
					break;
				case PreinstallAnima.ANI_TYPE_SCALE:
					child = readScaleAnimation();
					break;
				case PreinstallAnima.ANI_TYPE_ROTATE:
					child = readRotateAnimation(pAnima);
					break;
				case PreinstallAnima.ANI_TYPE_3DROTATE:
					child = read3DRotateAnimation();
					break;
				case PreinstallAnima.ANI_TYPE_PATH:
					child = readPathAnimation(pAnima);
					break;
				}
				aniSet.addAnimation(child);
				pAnima.addAnimation(child);
			}
		}
		return aniSet;
	}

	private String textAt(String[] textPool, int index) throws IOException {
		if (index < 0 || index >= textPool.length) {
			throw new IOException("Text index out of range: " + index);
		}
		return textPool[index];
	}

	private TextStyle styleAt(int index) throws IOException {
		if (index < 0 || index >= styles.length) {
			throw new IOException("Style index out of range: " + index);
		}
		return styles[index];
	}

	/**
	 * 获取书的封面图
	 */
	public InputStream bookThumb() {
		if (thumbLength > 0) {
			try {
				return getInputStream(THUMB_OFFSET, thumbLength);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	public InputStream getMedia(int index) {
		int len = 0;
		if ((index > 0) && (index < fileIndex.length - 1)) {
			len = fileIndex[index + 1] - fileIndex[index];
		} else if (index == fileIndex.length - 1) {
			len = dzoneEnd - fileIndex[0] - fileIndex[index];
		} else {
			return null;
		}
		if (len < 0) {
			return null;
		}
		try {
			return getInputStream(fileIndex[0]+fileIndex[index], len);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public MediaInfo getMediaInfo(int index) {
		int len = 0;
		if ((index > 0) && (index < fileIndex.length - 1)) {
			len = fileIndex[index + 1] - fileIndex[index];
		} else if (index == fileIndex.length - 1) {
			len = dzoneEnd - fileIndex[0] - fileIndex[index];
		} else {
			return null;
		}
		if (len<=0) {
			return null;
		}
		return getMediaInfo(fileIndex[0]+fileIndex[index], len);
	}
	public Material[] getMaterials() {
		return materials;
	}

	public int getVersion() {
		return version;
	}

	public TextStyle[] getStyles() {
		return styles;
	}

	public int getDzoneOffset() {
		return dzoneOffset;
	}

	public int[] getFileIndex() {
		return fileIndex;
	}

	public byte[] getDrmMessage() {
		return drmMessage;
	}

	public byte[] getDigestMessage() {
		return digestMessage;
	}

	public int getDzoneEnd() {
		return dzoneEnd;
	}

	public Book getBook() {
		return book;
	}

	public int getCurrentMaterialIndex() {
		return currentMaterialIndex;
	}

	public Material getCurrentMaterial() {
		return getMaterialById(currentMaterialIndex);
	}

	public Material getMaterialById(int materialIndex) {
		return materialIndex > 0 && materialIndex <= materials.length ? materials[materialIndex - 1] : null;
	}

	public ChapterGroup getChapterGroupById(int chapterGroupIndex) {
		return chapterGroupIndex <= 0 || chapterGroupIndex > chapterGroups.size() ? null
				: chapterGroups.get(chapterGroupIndex - 1);
	}
	public int getChapterGroupsSize(){
		return chapterGroups.size();
	}

}
