/*
 * A group ranking list where the first row is one prebuilt header showing the current user's own
 * standing and every later row is a member entry. The constructor scales all pixel sizes by
 * Manager.getUiScale, inflates the header once and keeps references to its value views. getView
 * refills those header views whenever position 0 is requested and returns that same view, while
 * other positions use recycled rows whose ViewHolder is styled once at inflation and filled from
 * the RankItem each time. The header is fed from the list's first element, so getCount includes
 * it, and the list is held by reference rather than copied.
 */
package com.dorvetra.group.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dorvetra.bean.AccountInfo;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.RankItem;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.migu.R;
import com.dorvetra.ui.item.ItemUtils;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter
{
    /**
     * One Drawable instance, built in the constructor, is set as the background of every numbered
     * badge, so all those badges share it.
     */
    private Drawable drawable_rankbg;

    /**
     * The header row is inflated once, and getView returns this same instance for position 0
     * without looking at convertView. Its child views below are restyled only here and refilled on
     * each request.
     */
    private LinearLayout mine;
    private ImageView mineIcon;
    private TextView mineName,mineRole,mineOd,mineGrade,mineExperience,mineNext;
    
    private Context context;
    private ArrayList<RankItem> ranks;

    /**
     * Pixel sizes derived once from uiScale and truncated to int. For example, uiScale 1.5 gives
     * paddingH (int)19.5 = 19, paddingV 33 and marginV 19 / 2 = 9.
     */
    private int paddingH,paddingV,marginV;
    private int iconSize,mineIconSize;
    private int rankbgW,rankbgH,odpaddingV,odpaddingH;
    /**
     * These sizes are already in pixels and are applied with COMPLEX_UNIT_PX, so Android adds no
     * further density scaling.
     */
    private float textsize_od,textsize_uname,textsize_other,textsize_minename,textsize_mineother;

    /**
     * Base sizes are unscaled values that the constructor multiplies by uiScale.
     */
    private static final int BASE_RANKBG_WIDTH = 53 , BASE_RANKBG_HEIGHT = 51;
    private static final int BASE_ICON_SIZE = 120 ,BASE_MINEICON_SIZE = 135;
    
    private static final int BASE_TEXTSIZE_OD = 30 , BASE_TEXTSIZE_UNAME = 35     , BASE_TEXTSIZE_OTHER = 28;
    private static final int BASE_TEXTSIZE_MINENAME = 38, BASE_TEXTSIZE_MINEOTHER = 28;
    
    /**
     * The adapter keeps the application context, not the activity, and uses it for every
     * inflation.
     */
    public RankAdapter(Activity act, ArrayList<RankItem> rks){
        float uiScale = Manager.getUiScale(act);
        
        context = act.getApplicationContext();
        ranks = rks;
        
        paddingH = (int) (13 * uiScale);
        paddingV = (int) (22 * uiScale);
        
        marginV = paddingH / 2;
        
        iconSize = (int)(BASE_ICON_SIZE * uiScale);
        mineIconSize = (int)(BASE_MINEICON_SIZE * uiScale);
        
        rankbgW = (int)(BASE_RANKBG_WIDTH * uiScale);
        rankbgH = (int)(BASE_RANKBG_HEIGHT * uiScale);
        
        odpaddingV = (int)(10 * uiScale);
        odpaddingH = (int)(20 * uiScale);
        
        textsize_od = BASE_TEXTSIZE_OD * uiScale;
        textsize_uname = BASE_TEXTSIZE_UNAME * uiScale;
        textsize_other = BASE_TEXTSIZE_OTHER * uiScale;
        
        textsize_minename = BASE_TEXTSIZE_MINENAME * uiScale;
        textsize_mineother = BASE_TEXTSIZE_MINEOTHER * uiScale;

        drawable_rankbg = ItemUtils.getTextBackGround(Color.LTGRAY, (int)(5 * uiScale), 0x00FFFFFF, 0);

        // The header's child lookups below cast to RelativeLayout.LayoutParams, so the layout must
        // place those views directly in a RelativeLayout or the casts throw ClassCastException.
        mine = (LinearLayout) View.inflate(context, R.layout.group_item_rank_top, null);
        
        mineIcon = (ImageView) mine.findViewById(R.id.group_item_rank_top_usericon);
        // The padding is paddingH on the left and paddingH / 2 on the right. The width below
        // therefore adds (paddingH * 3) / 2, which at uiScale 1 is 135 + 39 / 2 = 154 px, and the
        // height adds both vertical paddings.
        mineIcon.setPadding(paddingH, paddingV, paddingH /2, paddingV);
        LayoutParams iconlp = (LayoutParams)mineIcon.getLayoutParams();
        iconlp.width = mineIconSize + (paddingH * 3) / 2;
        iconlp.height = mineIconSize + paddingV * 2;
        
        mineName = (TextView) mine.findViewById(R.id.group_item_rank_top_username);
        mineName.setPadding(paddingH / 2, 0, paddingH, 0);
        ((LayoutParams)mineName.getLayoutParams()).topMargin = paddingV ;
        ((LayoutParams)mineName.getLayoutParams()).bottomMargin = paddingH / 2 ;
        mineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_minename);
        mineName.setTextColor(0xFFC89B7E);

        mineRole = (TextView) mine.findViewById(R.id.group_item_rank_top_role);
        mineRole.setPadding(paddingH/3, 0, paddingH/3, 0);
        mineRole.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
        mineRole.setBackgroundResource(R.drawable.group_role_bg);
        mineRole.setTextColor(Color.WHITE);
        
        // temp is reused for the fixed label views, which are only sized and padded here and keep
        // their text from the layout. Each value view after a label also gets paddingV as bottom
        // padding.
        TextView temp = (TextView)mine.findViewById(R.id.group_item_rank_top_od_tag);
        temp.setPadding(paddingH/2, 0, paddingH/2, 0);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
        mineOd = (TextView) mine.findViewById(R.id.group_item_rank_top_od);
        mineOd.setPadding(paddingH/2, 0, paddingH/2, paddingV);
        mineOd.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
        
        
        temp = (TextView)mine.findViewById(R.id.group_item_rank_top_grade_tag);
        temp.setPadding(paddingH/2, 0, paddingH/2, 0);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
        mineGrade = (TextView) mine.findViewById(R.id.group_item_rank_top_grade);
        mineGrade.setPadding(paddingH/2, 0, paddingH/2, paddingV);
        mineGrade.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
        
        temp = (TextView)mine.findViewById(R.id.group_item_rank_top_experience_tag);
        temp.setPadding(paddingH/2, 0, paddingH/2, 0);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
        mineExperience = (TextView) mine.findViewById(R.id.group_item_rank_top_experience);
        mineExperience.setPadding(paddingH/2, 0, paddingH/2, paddingV);
        mineExperience.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);

        temp = (TextView)mine.findViewById(R.id.group_item_rank_top_next_tag);   
        temp.setPadding(paddingH/2, 0, paddingH/2, 0);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
        mineNext = (TextView) mine.findViewById(R.id.group_item_rank_top_next);
        mineNext.setPadding(paddingH/2, 0, paddingH/2, paddingV);
        mineNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_mineother);
    }

    @Override
    public int getCount() {
        // The header consumes the first list element, so a list of n items shows one header and n
        // - 1 member rows. An empty list shows no header at all.
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    /**
     * NewApi is suppressed because setBackground is reached only behind the SDK_INT >= 16 check
     * further down.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // the first row shows the current user's own rank
        if(position == 0){
            // A null first element selects the last branch, which shows "未登录" with placeholder
            // values.
            RankItem mineRank = (RankItem)getItem(position);
            if(mineRank != null){
                // Membership in the item's group decides between real values and the not-joined
                // placeholders.
                if(JoinedGroup.isJoined(mineRank.groupId)){
                    AccountInfo accountInfo = Manager.accountInfo;
                    // The name is shown only when account info exists and userState is non-zero;
                    // otherwise "未登录" is shown.
                    if(accountInfo != null && accountInfo.userState != 0)
                        mineName.setText(accountInfo.getUserName());
                    else
                        mineName.setText("未登录");
                    
                    if(mineRank.getRole() == null){
                        mineRole.setVisibility(View.GONE);
                    }else{
                        mineRole.setVisibility(View.VISIBLE);
                        mineRole.setText(mineRank.getRole());
                    }
                    
                    // A value of zero is shown as "--" rather than "0", and the same applies to
                    // experience and position.
                    mineGrade.setText(mineRank.groupLevel == 0 ? "--":String.valueOf(mineRank.groupLevel));
                    mineExperience.setText(mineRank.groupExperience == 0 ? "--":String.valueOf(mineRank.groupExperience));
                    // Remaining experience is groupNext minus groupExperience. With next 500 and
                    // experience 320 it shows "180", and once experience reaches or passes next it
                    // shows "--".
                    mineNext.setText((mineRank.groupNext - mineRank.groupExperience) <= 0 ? "--":String.valueOf(mineRank.groupNext - mineRank.groupExperience));
                    mineOd.setText(mineRank.groupOd == 0 ? "--":String.valueOf(mineRank.groupOd));
                    // Without account info the default icon is shown; the same check appears in the other two header
                    // branches.
                    if(accountInfo != null)
                        ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(accountInfo.userIcon_detail_parent), mineIcon, R.drawable.default_group_user_icon, false, true, 0, null, true);
                    else
                        mineIcon.setImageResource(R.drawable.default_group_user_icon);
                }else{
                    // Not joined: every value becomes "--" and the role badge is hidden, but the
                    // user's icon is still loaded when account info exists.
                    mineName.setText("您还未加入该圈子");
                    mineGrade.setText("--");
                    mineExperience.setText("--");
                    mineNext.setText("--");
                    mineOd.setText("--");
                    mineRole.setVisibility(View.GONE);
                    if(Manager.accountInfo != null)
                        ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(Manager.accountInfo.userIcon_detail_parent), mineIcon, R.drawable.default_group_user_icon, false, true, 0, null, true);
                    else
                        mineIcon.setImageResource(R.drawable.default_group_user_icon);
                }
            }else{
                mineName.setText("未登录");
                mineGrade.setText("--");
                mineExperience.setText("--");
                mineNext.setText("--");
                mineOd.setText("--");
                if(Manager.accountInfo != null)
                    ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(Manager.accountInfo.userIcon_detail_parent), mineIcon, R.drawable.default_group_user_icon, false, true, 0, null, true);
                else
                    mineIcon.setImageResource(R.drawable.default_group_user_icon);
            }
            
            // The header is returned whole each time, so everything it shows must be set in the
            // branches above.
            v = this.mine;
        }else{
            ViewHolder holder;
            // The instanceof test keeps a recycled header, which carries no ViewHolder tag in this
            // code, from being reused as a member row. A fresh row is inflated instead, because
            // getViewTypeCount is not overridden and the list may offer the header as convertView.
            if(convertView != null && convertView.getTag() instanceof ViewHolder){
                holder = (ViewHolder) convertView.getTag();
            }else{
                holder = new ViewHolder();
            
                // All sizing and styling happen only on this inflation path; recycled rows keep
                // what was set here and receive just their data below.
                convertView = View.inflate(context, R.layout.group_item_rank, null);
                
                ((LinearLayout.LayoutParams)convertView.findViewById(R.id.group_item_rank_topline).getLayoutParams()).setMargins(0, marginV, 0, 0);
                
                holder.od = (TextView) convertView.findViewById(R.id.group_item_rank_od);
                holder.od.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_od);
                
                holder.userIcon = (ImageView) convertView.findViewById(R.id.group_item_rank_usericon);
                holder.userIcon.setPadding(0, paddingV, 0, paddingV);
                LayoutParams iconlp = (LayoutParams)holder.userIcon.getLayoutParams();
                iconlp.width = iconSize;
                // The icon height includes its top and bottom padding, so the image area itself
                // stays iconSize square.
                iconlp.height = iconSize + paddingV * 2;
                
                holder.uname = (TextView) convertView.findViewById(R.id.group_item_rank_username);
                holder.uname.setPadding(paddingH, 0, paddingH, 0);
                ((LayoutParams)holder.uname.getLayoutParams()).topMargin = paddingV * 5 / 4 ;
                holder.uname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_uname);
                holder.uname.setTextColor(0xFFC89B7E);

                holder.role = (TextView) convertView.findViewById(R.id.group_item_rank_role);
                holder.role.setPadding(paddingH/3, 0, paddingH/3, 0);
                holder.role.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
                holder.role.setBackgroundResource(R.drawable.group_role_bg);
                holder.role.setTextColor(Color.WHITE);
                
                holder.grade = (TextView) convertView.findViewById(R.id.group_item_rank_grade);
                holder.grade.setPadding(paddingH, paddingV, paddingH, paddingV);
                holder.grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);

                holder.experience = (TextView) convertView.findViewById(R.id.group_item_rank_experience);
                holder.experience.setPadding(paddingH, paddingV, paddingH, paddingV);
                holder.experience.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
                convertView.setTag(holder);
            }
            
            // Member rows start at position 1, because position 0 is always taken by the header.
            RankItem rank = (RankItem)getItem(position);

            // The row icon comes from the item's iconDetail, with the default user icon as
            // fallback.
            ImageHelper.setRoundImageWithCache(GroupUtils.getUrl_UserIcon(rank.iconDetail), holder.userIcon, R.drawable.default_group_user_icon, false, true, 0, null, true);

            // places 1 to 3 use a medal image, the rest a numbered badge
            LayoutParams odParams = (LayoutParams)holder.od.getLayoutParams();
            // Medal branches fix the badge size and clear both padding and text, because a
            // recycled row may still hold a numbered badge's text and padding.
            if(rank.groupOd == 3){
                odParams.width = rankbgW;
                odParams.height= rankbgH;
                odParams.leftMargin = odParams.rightMargin = paddingH;
                
                holder.od.setPadding(0, 0, 0, 0);
                holder.od.setText("");
                holder.od.setBackgroundResource(R.drawable.group_rank_od_3);
            }else if(rank.groupOd == 2){
                odParams.width = rankbgW;
                odParams.height= rankbgH;
                odParams.leftMargin = odParams.rightMargin = paddingH;
                
                holder.od.setPadding(0, 0, 0, 0);
                holder.od.setText("");
                holder.od.setBackgroundResource(R.drawable.group_rank_od_2);
            }else if(rank.groupOd == 1){
                odParams.width = rankbgW;
                odParams.height= rankbgH;
                odParams.leftMargin = odParams.rightMargin = paddingH;
                
                holder.od.setPadding(0, 0, 0, 0);
                holder.od.setText("");
                holder.od.setBackgroundResource(R.drawable.group_rank_od_1);
            }else{
                // Width and height are reset to WRAP_CONTENT because a recycled row may carry a
                // medal's fixed size.
                odParams.width = odParams.height = LayoutParams.WRAP_CONTENT;
                odParams.leftMargin = odParams.rightMargin = paddingH;

                // Padding depends on digit count: 7 gives "7" of length 1 and full odpaddingH,
                // while 12 or -1 gives a length of 2 and half that, keeping wider numbers compact.
                if(String.valueOf(rank.groupOd).length() <= 1)
                    holder.od.setPadding(odpaddingH, odpaddingV, odpaddingH, odpaddingV);
                else
                    holder.od.setPadding(odpaddingH / 2, odpaddingV, odpaddingH / 2, odpaddingV);
                holder.od.setText(String.valueOf(rank.groupOd));
                
                // setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable with the same shared drawable.
                if(Build.VERSION.SDK_INT >= 16)
                    holder.od.setBackground(drawable_rankbg);
                else
                    holder.od.setBackgroundDrawable(drawable_rankbg);
            }
            
            // The role is shown or hidden on every bind, because a recycled row keeps the
            // visibility it had for its previous item.
            holder.uname.setText(rank.getuName());
            
            
            if(rank.getRole() == null){
                holder.role.setVisibility(View.GONE);
            }else{
                holder.role.setVisibility(View.VISIBLE);
                holder.role.setText(rank.getRole());
            }
            
            
            // Only the number after the label is colored red. The label "等级 " is 3 characters
            // long, so level 5 gives the text "等级 5" with a span over [3, 4). A fresh builder each
            // call keeps old spans from carrying over.
            SpannableStringBuilder sb1 = new SpannableStringBuilder("等级 ");
            int start = sb1.length();
            sb1.append(String.valueOf(rank.groupLevel));
            int end = sb1.length();
            sb1.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.grade.setText(sb1);
            
            // The experience text follows the same pattern, with the span covering just the
            // appended number.
            SpannableStringBuilder sb2 = new SpannableStringBuilder("经验 ");
            start = sb2.length();
            sb2.append(String.valueOf(rank.groupExperience));
            end = sb2.length();
            sb2.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.experience.setText(sb2);
 
            v = convertView;
        }
        
        return v;
    }
    
    /**
     * The holder caches the row's child views so that rebinding a recycled row needs no
     * findViewById calls. It is stored as the row's tag, and the tag check in getView relies on
     * that.
     */
    class ViewHolder{
        TextView od,uname,role,grade,experience;
        ImageView userIcon;
    }
}
