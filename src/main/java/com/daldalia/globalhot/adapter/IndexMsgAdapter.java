/*
 * Binds article entries from IndexMsgEntity.DataBean to item_index_msg rows: five text fields, a
 * thumbnail, and an image area whose shape depends on how many image URLs the item carries.
 * convert first registers the tappable views for child clicks, then fetches every image view and
 * resets the nine grid cells to visible. It then picks a branch by list size that loads URLs
 * through GlideUtils and hides unused cells. Because rows are recycled, each branch sets the
 * visibility of every view it depends on rather than trusting what the previous item left behind.
 */
package com.daldalia.globalhot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.IndexMsgEntity;
import com.daldalia.globalhot.utils.CommUtils;
import com.daldalia.globalhot.utils.glide.GlideUtils;

import java.util.List;

public class IndexMsgAdapter extends BaseQuickAdapter<IndexMsgEntity.DataBean, BaseViewHolder> {

    /**
     * Passing null as the initial data makes the adapter start with no rows until a list is
     * supplied through the base adapter.
     */
    public IndexMsgAdapter() {
        super(R.layout.item_index_msg, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexMsgEntity.DataBean item) {
        // Registers the single-image view, all nine grid cells and linear_topic as child-click
        // targets, so the click listener can tell which image or whether the topic area was
        // tapped.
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
                .addOnClickListener(R.id.img_009)
                .addOnClickListener(R.id.linear_topic);
        //图片
        ImageView img_1 = helper.getView(R.id.img_1);
        // The thumbnail in img_1 comes from getThumb() whatever the images list holds, so it still
        // shows when the image area below is hidden.
        GlideUtils.load(mContext,item.getThumb(),img_1);
        // img_only holds a lone image and linear_more wraps the nine-cell grid; after convert at
        // most one of the two is visible.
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
        // recycled rows may still carry hidden cells from a previous item
        for (ImageView img : new ImageView[]{img_001, img_002, img_003, img_004, img_005, img_006, img_007, img_008, img_009}) {
            img.setVisibility(View.VISIBLE);
        }
        // The branch is chosen by list size: 1 uses img_only, 2 to 8 fill that many grid cells in
        // order, and 9 or more fill all nine, so entries past index 8 are never shown.
        List<String> images = item.getImages();
        if(!CommUtils.listIsEmpty(images)){
            if (images.size() == 1){
                img_only.setVisibility(View.VISIBLE);
                linear_more.setVisibility(View.GONE);
                GlideUtils.load(mContext,images.get(0),img_only);
            }else if (images.size() == 2){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                img_003.setVisibility(View.INVISIBLE);
                img_004.setVisibility(View.GONE);
                img_005.setVisibility(View.GONE);
                img_006.setVisibility(View.GONE);
                img_007.setVisibility(View.GONE);
                img_008.setVisibility(View.GONE);
                img_009.setVisibility(View.GONE);
            }else if (images.size() == 3){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                img_004.setVisibility(View.GONE);
                img_005.setVisibility(View.GONE);
                img_006.setVisibility(View.GONE);
                img_007.setVisibility(View.GONE);
                img_008.setVisibility(View.GONE);
                img_009.setVisibility(View.GONE);
            }else if (images.size() == 4){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                GlideUtils.load(mContext,images.get(3),img_004);
                img_005.setVisibility(View.INVISIBLE);
                img_006.setVisibility(View.INVISIBLE);
                img_007.setVisibility(View.GONE);
                img_008.setVisibility(View.GONE);
                img_009.setVisibility(View.GONE);
            }else if (images.size() == 5){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                GlideUtils.load(mContext,images.get(3),img_004);
                GlideUtils.load(mContext,images.get(4),img_005);
                img_006.setVisibility(View.INVISIBLE);
                img_007.setVisibility(View.GONE);
                img_008.setVisibility(View.GONE);
                img_009.setVisibility(View.GONE);
            }else if (images.size() == 6){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                GlideUtils.load(mContext,images.get(3),img_004);
                GlideUtils.load(mContext,images.get(4),img_005);
                GlideUtils.load(mContext,images.get(5),img_006);
                img_007.setVisibility(View.GONE);
                img_008.setVisibility(View.GONE);
                img_009.setVisibility(View.GONE);
            }else if (images.size() == 7){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                GlideUtils.load(mContext,images.get(3),img_004);
                GlideUtils.load(mContext,images.get(4),img_005);
                GlideUtils.load(mContext,images.get(5),img_006);
                GlideUtils.load(mContext,images.get(6),img_007);
                img_008.setVisibility(View.INVISIBLE);
                img_009.setVisibility(View.INVISIBLE);
            }else if (images.size() == 8){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                GlideUtils.load(mContext,images.get(3),img_004);
                GlideUtils.load(mContext,images.get(4),img_005);
                GlideUtils.load(mContext,images.get(5),img_006);
                GlideUtils.load(mContext,images.get(6),img_007);
                GlideUtils.load(mContext,images.get(7),img_008);
                img_009.setVisibility(View.INVISIBLE);
            }else if (images.size() >= 9){
                img_only.setVisibility(View.GONE);
                linear_more.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,images.get(0),img_001);
                GlideUtils.load(mContext,images.get(1),img_002);
                GlideUtils.load(mContext,images.get(2),img_003);
                GlideUtils.load(mContext,images.get(3),img_004);
                GlideUtils.load(mContext,images.get(4),img_005);
                GlideUtils.load(mContext,images.get(5),img_006);
                GlideUtils.load(mContext,images.get(6),img_007);
                GlideUtils.load(mContext,images.get(7),img_008);
                GlideUtils.load(mContext,images.get(8),img_009);
            }
        }else{
            img_only.setVisibility(View.GONE);
            linear_more.setVisibility(View.GONE);
        }
    }
}
