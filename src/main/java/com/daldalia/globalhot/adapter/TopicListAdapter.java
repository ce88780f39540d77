/*
 * Binds topic list entries: every row gets its text fields and a thumbnail, then the size of the
 * entry's image list chooses between one large picture and a block of nine cells. All ten picture
 * views register child click listeners, so taps are reported by view id to whatever click handler
 * the adapter's owner sets. Rows are recycled, so each branch sets the visibility of every view it
 * relies on instead of trusting what a previous item left.
 */
package com.daldalia.globalhot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.TopicListEntity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.glide.GlideUtils;

import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<TopicListEntity.DataBean, BaseViewHolder> {

    /**
     * No data is given here and the layout is the only fixed input, so entries must be supplied to
     * the adapter after construction.
     */
    public TopicListAdapter() {
        super(R.layout.item_topic_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicListEntity.DataBean item) {
        // Listeners are added for every picture view whatever the image count is; a view hidden
        // below takes no taps, so only the cells that are shown report clicks.
        helper.setText(R.id.tv_keywords, item.getKeywords())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_collect, item.getCollect())
                .setText(R.id.tv_comment, item.getComment())
                .addOnClickListener(R.id.img_only)
                .addOnClickListener(R.id.img_001)
                .addOnClickListener(R.id.img_002)
                .addOnClickListener(R.id.img_003)
                .addOnClickListener(R.id.img_004)
                .addOnClickListener(R.id.img_005)
                .addOnClickListener(R.id.img_006)
                .addOnClickListener(R.id.img_007)
                .addOnClickListener(R.id.img_008)
                .addOnClickListener(R.id.img_009);

        // The thumbnail is loaded for every entry, however many entries the image list holds.
        ImageView img_1 = helper.getView(R.id.img_1);
        GlideUtils.load(mContext, item.getThumb(), img_1);

        ImageView img_only = helper.getView(R.id.img_only);
        LinearLayout linear_more = helper.getView(R.id.linear_more);

        ImageView img_001 = helper.getView(R.id.img_001);
        ImageView img_002 = helper.getView(R.id.img_002);
        ImageView img_003 = helper.getView(R.id.img_003);
        ImageView img_004 = helper.getView(R.id.img_004);
        ImageView img_005 = helper.getView(R.id.img_005);
        ImageView img_006 = helper.getView(R.id.img_006);
        ImageView img_007 = helper.getView(R.id.img_007);
        ImageView img_008 = helper.getView(R.id.img_008);
        ImageView img_009 = helper.getView(R.id.img_009);


        // The image count picks the layout: one image uses img_only and hides the block, two or
        // more use the block, and an empty list hides both.
        List<String> imgs = item.getImages();
        if (!CommUtils.listIsEmpty(imgs)) {
            // Only img_only and linear_more are set in this branch; the nine cells are left as
            // they were, and the multi-image branch resets them before it lays them out.
            if (imgs.size() == 1) {
                img_only.setVisibility(View.VISIBLE);
                linear_more.setVisibility(View.GONE);
                GlideUtils.load(mContext, imgs.get(0), img_only);
            } else {
                // recycled views may still have cells hidden from a previous item
                for (ImageView img : new ImageView[]{img_001, img_002, img_003, img_004, img_005, img_006, img_007, img_008, img_009}) {
                    img.setVisibility(View.VISIBLE);
                }
                // Each count branch follows the same pattern: loaded cells come first, INVISIBLE
                // cells pad the used cells up to the next multiple of three, and GONE cells lie
                // beyond that. INVISIBLE keeps a cell's space while GONE gives it up. For two
                // images, cells 1 and 2 are loaded, cell 3 is invisible and cells 4 to 9 are gone.
                if (imgs.size() == 2) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    img_003.setVisibility(View.INVISIBLE);
                    img_004.setVisibility(View.GONE);
                    img_005.setVisibility(View.GONE);
                    img_006.setVisibility(View.GONE);
                    img_007.setVisibility(View.GONE);
                    img_008.setVisibility(View.GONE);
                    img_009.setVisibility(View.GONE);
                } else if (imgs.size() == 3) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    img_004.setVisibility(View.GONE);
                    img_005.setVisibility(View.GONE);
                    img_006.setVisibility(View.GONE);
                    img_007.setVisibility(View.GONE);
                    img_008.setVisibility(View.GONE);
                    img_009.setVisibility(View.GONE);
                } else if (imgs.size() == 4) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    GlideUtils.load(mContext, imgs.get(3), img_004);
                    // Four images pad to six: cells 5 and 6 are invisible and still take space,
                    // and cells 7 to 9 are gone.
                    img_005.setVisibility(View.INVISIBLE);
                    img_006.setVisibility(View.INVISIBLE);
                    img_007.setVisibility(View.GONE);
                    img_008.setVisibility(View.GONE);
                    img_009.setVisibility(View.GONE);
                } else if (imgs.size() == 5) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    GlideUtils.load(mContext, imgs.get(3), img_004);
                    GlideUtils.load(mContext, imgs.get(4), img_005);
                    // Five images need one padding cell to reach six.
                    img_006.setVisibility(View.INVISIBLE);
                    img_007.setVisibility(View.GONE);
                    img_008.setVisibility(View.GONE);
                    img_009.setVisibility(View.GONE);
                } else if (imgs.size() == 6) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    GlideUtils.load(mContext, imgs.get(3), img_004);
                    GlideUtils.load(mContext, imgs.get(4), img_005);
                    GlideUtils.load(mContext, imgs.get(5), img_006);
                    // Six images fill two groups of three exactly, so no cell is left invisible
                    // and only cells 7 to 9 are removed.
                    img_007.setVisibility(View.GONE);
                    img_008.setVisibility(View.GONE);
                    img_009.setVisibility(View.GONE);
                } else if (imgs.size() == 7) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    GlideUtils.load(mContext, imgs.get(3), img_004);
                    GlideUtils.load(mContext, imgs.get(4), img_005);
                    GlideUtils.load(mContext, imgs.get(5), img_006);
                    GlideUtils.load(mContext, imgs.get(6), img_007);
                    // Seven images pad to nine with two invisible cells and no gone cells.
                    img_008.setVisibility(View.INVISIBLE);
                    img_009.setVisibility(View.INVISIBLE);
                } else if (imgs.size() == 8) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    GlideUtils.load(mContext, imgs.get(3), img_004);
                    GlideUtils.load(mContext, imgs.get(4), img_005);
                    GlideUtils.load(mContext, imgs.get(5), img_006);
                    GlideUtils.load(mContext, imgs.get(6), img_007);
                    GlideUtils.load(mContext, imgs.get(7), img_008);
                    img_009.setVisibility(View.INVISIBLE);
                } else if (imgs.size() >= 9) {
                    img_only.setVisibility(View.GONE);
                    linear_more.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, imgs.get(0), img_001);
                    GlideUtils.load(mContext, imgs.get(1), img_002);
                    GlideUtils.load(mContext, imgs.get(2), img_003);
                    GlideUtils.load(mContext, imgs.get(3), img_004);
                    GlideUtils.load(mContext, imgs.get(4), img_005);
                    GlideUtils.load(mContext, imgs.get(5), img_006);
                    GlideUtils.load(mContext, imgs.get(6), img_007);
                    GlideUtils.load(mContext, imgs.get(7), img_008);
                    GlideUtils.load(mContext, imgs.get(8), img_009);
                }
            }
        } else {
            // Reached when CommUtils.listIsEmpty reports no images; both picture areas are
            // removed, leaving only the text and the thumbnail.
            img_only.setVisibility(View.GONE);
            linear_more.setVisibility(View.GONE);
        }
    }

}
