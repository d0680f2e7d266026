/*
 * Binds a list of post maps to TributeItemView rows for a ListView, caching each row's child views
 * in a ViewHolder. Each map is both the data and a per-row cache: its loadBitmap entry holds a
 * decoded Bitmap or an empty string, and getView checks it before loading anything. Local images
 * (imgUrl starting with "sd") are decoded on the spot; remote ones go through ImageCache, with
 * BitmapCallback filling the view later. Every image is scaled to the density-based imageSize.
 * Image taps open ImageDialog, and in loadSquare mode the vote views start VoteTask requests that
 * reply through handler.
 */
package app.tribute;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import fjl.oofdskl.image.ImageCache;
import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ScaledImageView;

/**
 * 主页内容的帖子列表的适配器管理类
 */
public final class NoteAdapter extends BaseAdapter{
    
    /** 存放主页内容的帖子信息,格式为哈希表的泛型列表,其中包含的内容项名称以字符串形式表述如下:
     *  name(String)      rank         who           date          time
     *  note(String)      support(Integer)           nonsupport(Integer)
     *  count             imgUrl(String)             noteID        ifport
     *  loadBitmap(Bitmap 或空字符串)
     */
    List notes = null;
    
    /** 存放上下文 */
    Activity activity;
    
    /** 列表类型,为 loadSquare 时显示投票控件 */
    private String mode;
    
    /** 存放图片尺寸 */
    int imageSize = 0;
    
    /** 接收投票结果消息的handler */
    Handler handler = new NoteHandler(this);
    
    /** 声明图片缓存对象，帖子图片加载用 */
    private ImageCache imageCache;
    
    /** 声明占位图片 */
    private Bitmap placeholder;
    
    /**
     * 构造器。初始化适配器
     * @param context
     *            上下文对象
     * @param itemList
     *            适配器内容列表
     * @param str
     *            列表类型
     */
    @SuppressWarnings("unchecked")
    public NoteAdapter(Activity context, List itemList, String str) {
        
        // 将view和数据绑定
        activity = context;
        // The list reference itself is kept, and getView writes loadBitmap back into its maps, so
        // the caller's maps change too. Each map needs non-null loadBitmap and imgUrl entries
        // because getView calls equals on them.
        notes = itemList;
        // Only "loadSquare" makes getView set up the vote views; for any other value they are left
        // as TributeItemView created them.
        mode = str;
        
        //声明并初始化缓存对象
        imageCache = new ImageCache();
        
        //加载占位图片
        placeholder = DataLoadThread.loadAssetBitmap("bitmap/squareBitmap.png", activity);
        
        // 根据屏幕密度设置图片尺寸
        if (AppConfig.screenDensity >= 320) {
            // Each density lands in exactly one tier, so imageSize is never left at 0. For
            // example, 240 gives 280 px, 160 gives 160 and 120 gives 130.
            imageSize = 300;
            DataLoadThread.loadAssetDrawable(activity, "port/portback.png");
            DataLoadThread.loadAssetDrawable(activity, "port/portback_clk.png");
        } else if (AppConfig.screenDensity >= 240
                && AppConfig.screenDensity < 320) {
            imageSize = 280;
            DataLoadThread.loadAssetDrawable(activity, "port/portback2.png");
            DataLoadThread.loadAssetDrawable(activity, "port/portback_clk2.png");
        } else if (240 > AppConfig.screenDensity
                && AppConfig.screenDensity >= 180) {
            imageSize = 200;
            DataLoadThread.loadAssetDrawable(activity, "port/portback3.png");
            DataLoadThread.loadAssetDrawable(activity, "port/portback_clk3.png");
        } else if (AppConfig.screenDensity < 180
                && AppConfig.screenDensity > 120) {
            imageSize = 160;
            DataLoadThread.loadAssetDrawable(activity, "port/portback4.png");
            DataLoadThread.loadAssetDrawable(activity, "port/portback_clk4.png");
        } else if (AppConfig.screenDensity <= 120) {
            imageSize = 130;
            DataLoadThread.loadAssetDrawable(activity, "port/portback4.png");
            DataLoadThread.loadAssetDrawable(activity, "port/portback_clk4.png");
        }
    }

    @Override
    public final int getCount() {
        // The size is read from notes on every call, so the ListView only sees list changes after
        // notifyDataSetChanged.
        return notes.size();
    }

    @Override
    public final Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, matching the indexes getItem reads from notes.
        return position;
    }

    /**
     * A recycled row still carries the previous row's image, texts and listeners, so each of them
     * is set again for this position. The children are read by index 0–7 with fixed types, so the
     * child order in TributeItemView must match these casts.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        
        // 声明视图项控制器对象
        ViewHolder viewHolder = null;
        
        // 判断是否存在传递过来的视图如果不存在，则重新初始化。
        if (convertView == null) {
            
            // 声明视图项控制器
            viewHolder = new ViewHolder();

            // 初始化视图
            convertView = new TributeItemView(activity);
            
            // 初始化视图项的子图标
            viewHolder.titleView = (TextView) ((ViewGroup) convertView).getChildAt(0);
            // 第二项
            viewHolder.rankView = (TextView) ((ViewGroup) convertView).getChildAt(1);
            // 第三项
            viewHolder.dateView = (TextView) ((ViewGroup) convertView).getChildAt(2);
            // 第四项
            viewHolder.noteView = (TextView) ((ViewGroup) convertView).getChildAt(3);
            // 第五项
            viewHolder.imageView = (ImageView) ((ViewGroup) convertView).getChildAt(4);
            // 第六项
            viewHolder.replyButton = (Button) ((ViewGroup) convertView).getChildAt(5);
            // 第七项
            viewHolder.supportView = (SupportView) ((ViewGroup) convertView).getChildAt(6);
            // 第八项
            viewHolder.nonSupportView = (NonSupportView) ((ViewGroup) convertView).getChildAt(7);

            // 将视图标记为控制器对象
            convertView.setTag(viewHolder);
        } else {
            
            // 传递过来的视图不为空时直接取出其控制器对象
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // 设置图片标签
        viewHolder.imageView.setTag(position);
        
        // 判断图片是否已经加载了
        if (!((Map) notes.get(position)).get("loadBitmap").equals("")) {

            // 设置并显示图片
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // A map that already holds a Bitmap skips all loading; the cached bitmap is only
            // rescaled to imageSize. VISIBLE is set again because a recycled row may have been
            // hidden.
            viewHolder.imageView.setImageBitmap(
                    ScaledImageView.scaleToHeight(
                            (Bitmap) ((Map) notes.get(position)).get("loadBitmap"),
                            imageSize));
            
            // 设置观看大图监听事件
            viewHolder.imageView.setOnClickListener(new ImageClickListener(this));
            
        } else { 
            // 获取图片地址
            String imgUrl = (String) ((Map) notes.get(position)).get("imgUrl");
            
            // 如果图片存在
            if (!imgUrl.equals("")) {

                // 显示图片
                viewHolder.imageView.setVisibility(View.VISIBLE);
                
                // 设置观看大图的监听事件
                viewHolder.imageView.setOnClickListener(new ImageClickListener(this));
                
                // 如果图片来源于本地，则直接加载；否则异步加载
                if (((""+imgUrl.charAt(0) + imgUrl.charAt(1))).equals("sd")) {
                    
                    // Any path of exactly four characters after the prefix is treated as no image:
                    // loadBitmap is set to "" and the view is hidden.
                    String filePath = imgUrl.substring(2);                
                    if (filePath.length() != 4) {
                        
                        // 加载本地路径图片
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // 设置采样率
                        opts.inSampleSize = 2;
                        // The bitmap is stored as decoded at half size. Later binds take the first
                        // branch and rescale it to imageSize without decoding the file again; a
                        // file that cannot be decoded leaves "loadBitmap" empty.
                        Bitmap bit = BitmapFactory.decodeFile(filePath, opts);
                        
                        // 显示图片
                        viewHolder.imageView.setImageBitmap(ScaledImageView.scaleToHeight(bit, imageSize));

                        // 记录已经加载的图片信息
                        ((Map) notes.get(position)).put("loadBitmap", bit == null ? "" : bit);
                    } else {
                        
                        // 记录已经加载的图片信息
                        ((Map) notes.get(position)).put("loadBitmap", "");
                        
                        // 隐藏图片项
                        viewHolder.imageView.setVisibility(View.GONE);
                    }

                } else {
                    // 加载远程图片,未取得时先设置占位图片
                    
                    Bitmap bitmap = imageCache.loadBitmap(viewHolder.imageView, imgUrl, new BitmapCallback(this));
                    
                    // 显示图片
                    if (bitmap == null) {
                        // While ImageCache has no bitmap yet, the placeholder is shown and
                        // loadBitmap stays "", so the next bind of this row asks ImageCache again.
                        // Meanwhile BitmapCallback puts the loaded bitmap into the view passed
                        // here.
                        viewHolder.imageView.setImageBitmap(ScaledImageView.scaleToHeight(placeholder, imageSize));
                        
                        // 记录已经加载的图片信息
                        ((Map) notes.get(position)).put("loadBitmap", "");
                    } else {
                        // Storing the returned bitmap lets later binds take the first branch
                        // without asking ImageCache again.
                        viewHolder.imageView.setImageBitmap(ScaledImageView.scaleToHeight(bitmap, imageSize));
                        
                        // 记录已经加载的图片信息
                        ((Map) notes.get(position)).put("loadBitmap", bitmap);
                    }
                }

            } else {
                
                // 隐藏图片项
                viewHolder.imageView.setVisibility(View.GONE);
                
            }
        }
        
        // 设置支持项
        if (mode.equals("loadSquare")) {
            
            // 显示投票控件
            viewHolder.supportView.setVisibility(View.VISIBLE);
            viewHolder.nonSupportView.setVisibility(View.VISIBLE);
            
            // 设置投票标签
            viewHolder.supportView.setTag(position);
            // These tags carry the row position that VoteTouchListener parses to find the post and
            // hand to VoteTask.
            viewHolder.nonSupportView.setTag(position);
            
            // 设置投票选项触摸事件监听器
            viewHolder.supportView.setOnTouchListener(new VoteTouchListener(this, "support"));
            // New listeners are made on every bind, replacing those left from the row's previous
            // position.
            viewHolder.nonSupportView.setOnTouchListener(new VoteTouchListener(this, "nonsupport"));
            
            // 设置投票选项内容
            viewHolder.supportView.setCount("+" + ((Map) notes.get(position)).get("support"));
            // Counts get a sign prefix, e.g. support 12 shows "+12" and nonsupport 3 shows "-3".
            viewHolder.nonSupportView.setCount("-" + ((Map) notes.get(position)).get("nonsupport"));
            
        }
        
        // 设置用户名称
        viewHolder.titleView.setText("  " + ((Map) notes.get(position)).get("name"));

        // 设置其他内容
        if (((Map) notes.get(position)).get("who").equals("")) {
            // rank is shown only when who is empty: an empty rank falls back to the default rank
            // text, and any other rank gets the pointing-hand prefix.
            if (((Map) notes.get(position)).get("rank").equals("")) {
                viewHolder.rankView.setText("☞列兵");
            } else {
                viewHolder.rankView.setText("☞" + ((Map) notes.get(position)).get("rank"));
            }
        } else {
            // A non-empty who clears the text so a recycled row does not keep an earlier rank.
            viewHolder.rankView.setText("");
        }
        viewHolder.dateView.setText(((Map) notes.get(position)).get("date")+ " " + ((Map) notes.get(position)).get("time"));
        viewHolder.noteView.setText(DataLoadThread.toHalfWidth((String) ((Map) notes.get(position)).get("note")));
        // The reply count is appended to the label, e.g. count 5 gives the label followed by "5".
        viewHolder.replyButton.setText("回帖" + ((Map) notes.get(position)).get("count"));
        
        // 设置响应位置并设置触摸事件监听器
        viewHolder.replyButton.setTag(position);
        // ActionTouchListener gets this row's map and the mode directly, so it does not rely on
        // the position tag set above.
        viewHolder.replyButton.setOnTouchListener(new ActionTouchListener(activity, (Map) notes.get(position), mode));
        
        // The view is returned whether new or recycled, and its ViewHolder tag stays with it for
        // later reuse.
        return convertView;
    }
}
