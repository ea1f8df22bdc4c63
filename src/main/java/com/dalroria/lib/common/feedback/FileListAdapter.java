/*
 * Lists FileItem rows in a RecyclerView and opens image rows in a full-screen browser.
 * onCreateViewHolder stores the parent's context and inflates each row, then bind fills the name,
 * speed, button label and folder label before setupPlayClick attaches the tap handler. When the
 * button reads "打开" and the row is an image, a tap gathers every image path in list order into
 * imagePaths. It passes a one-based position to showImageBrowser, which sets up MNImageBrowser
 * with GlideImageLoader and a shade view holding a close button and a page counter.
 */
package com.dalroria.lib.common.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows read by position in bind and setupPlayClick, and scanned in full when an image is
     * opened.
     */
    private List<FileItem> files = new ArrayList<>();
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; the tap handler
     * passes it to showImageBrowser.
     */
    private Context context;

    public static FileListAdapter create() {
        return new FileListAdapter();
    }

    /**
     * The paths of the image items in list order, gathered when an image is opened.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    public FileListAdapter() {
    }

    /**
     * position is one-based: it is shown as-is as the counter's first number and reduced by one
     * for setCurrentPosition. For example, the third of five images gives the counter "3/5" and
     * the browser starts at index 2.
     */
    public void showImageBrowser(Context context, ArrayList<String> realUrls, ImageView imageView, int position) {
        //切换效果
        ImageBrowserConfig.TransformType mnTransform = com.maning.imagebrowserlibrary.model.ImageBrowserConfig.TransformType.Transform_Default;
        //浏览图片指示器
        ImageBrowserConfig.IndicatorType mnIndicator = com.maning.imagebrowserlibrary.model.ImageBrowserConfig.IndicatorType.Indicator_Number;
        //屏幕默认方向
        ImageBrowserConfig.ScreenOrientationType screenOrientation = com.maning.imagebrowserlibrary.model.ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;
        //加载方式
        GlideImageLoader imageLoader = new GlideImageLoader();

        //自定义布局
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_custom_view, null);
        // Both views come from layout_custom_view, which is laid over the browser as its shade
        // view, so closing and counting are handled here rather than by the library.
        ImageView iv_close = customView.findViewById(R.id.iv_close);
        TextView tv_number_indicator = customView.findViewById(R.id.tv_number_indicator);
        //关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNImageBrowser.finishImageBrowser();
            }
        });
        //数字指示器
        tv_number_indicator.setText(position + "/" + realUrls.size());

        //创建Builder
        MNImageBrowser builder = MNImageBrowser.with(context);
        //切换效果
        builder.setTransformType(mnTransform);
        //指示器
        builder.setIndicatorType(mnIndicator);
        builder.setIndicatorHide(false);
        //自定义View
        builder.setCustomShadeView(customView);
        builder.setCustomProgressViewLayoutID(0);
        //当前位置
        builder.setCurrentPosition(position - 1);
        //设置加载
        builder.setImageEngine(imageLoader);
        //普通默认链接集合
        builder.setImageList(realUrls);
        //屏幕默认方向
        builder.setScreenOrientationType(screenOrientation);

        builder.setOnClickListener(new com.maning.imagebrowserlibrary.listeners.OnClickListener() {
            @Override
            public void onClick(androidx.fragment.app.FragmentActivity activity, ImageView currentImageView, int currentPosition, String url) {
            }
        });

        builder.setOnLongClickListener(new com.maning.imagebrowserlibrary.listeners.OnLongClickListener() {
            @Override
            public void onLongClick(androidx.fragment.app.FragmentActivity activity, ImageView currentImageView, int currentPosition, String url) {
            }
        });

        //动态修改指示器
        builder.setOnPageChangeListener(new com.maning.imagebrowserlibrary.listeners.OnPageChangeListener() {
            // The browser reports a zero-based page, so adding one keeps the counter one-based
            // like its starting text; the total is read from the browser's own list.
            @Override
            public void onPageSelected(int position) {
                if (tv_number_indicator != null) {
                    tv_number_indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                }
            }
        });

        builder.setFullScreenMode(true);
        //开始进入-Activity跳转动画
        builder.setActivityOpenAnime(R.anim.mn_browser_enter_anim);
        //结束退出-Activity跳转动画
        builder.setActivityExitAnime(R.anim.mn_browser_exit_anim);
        builder.setOpenPullDownGestureEffect(true);

        //开始加载
        builder.show(imageView);
    }

    /**
     * view holder
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView speedText;
        TextView playButton;
        TextView typeText;
        RelativeLayout itemLayout;
        ImageView iconView;
        RelativeLayout playLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_download_name_tv);
            speedText = itemView.findViewById(R.id.item_download_speed_tv);
            playButton = itemView.findViewById(R.id.item_download_play_btn);
            typeText = itemView.findViewById(R.id.item_download_type_tv);
            itemLayout = itemView.findViewById(R.id.item_download_rv);
            iconView = itemView.findViewById(R.id.iv_file_icon);
            playLayout = itemView.findViewById(R.id.rv_item_play);
        }

        /**
         * Fills a recycled row from files at the given position and then attaches its tap handler.
         */
        public void bind(int position) {
            final FileItem fileItem = files.get(position);

            itemLayout.setVisibility(View.VISIBLE);
            nameText.setText(AppUtils.toHalfWidth(fileItem.getName()));
            speedText.setText(fileItem.getSpeed());
            // Rows that are not videos get "打开", the only label the tap handler responds to. Video
            // rows get "边下边播", or "播放" when the stored preference reads "complete".
            if (!AppUtils.isVideoFile(fileItem.getName())) {
                playButton.setText("打开");
            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.setText("边下边播");
                // A missing key returns the default, which never equals "complete", so the label
                // stays "边下边播".
                String playType = SPUtils.getInstance("lp_time").getString("open_detail_type_125", "");
                if (playType.equals("complete")) {
                    playButton.setText("播放");
                }
            }

            // isDirectory is false both for plain files and for paths that do not exist.
            File fileTemp = new File(fileItem.getPath());
            // Only directories are labelled; a recycled holder loses the label for other items.
            if (fileTemp.isDirectory()) {
                typeText.setText("文件夹");
            } else {
                typeText.setText("");
            }

            // The handler is set again on every bind so that it captures this row's current
            // position.
            setupPlayClick(position);
        }

        /**
         * 设置播放按钮点击事件
         *
         * @param position 位置
         */
        public void setupPlayClick(int position) {
            // The item is taken when the row is bound, but the button label is read only when the
            // row is tapped.
            final FileItem fileItem = files.get(position);
            playLayout.setOnClickListener(view -> {
                // trim lets the label match even with surrounding spaces; taps on "边下边播" or "播放"
                // rows do nothing here.
                if ("打开".equals(playButton.getText().toString().trim())) {
                    if (AppUtils.isImageFile(fileItem.getName())) {
                        // The list is cleared before it is refilled so that repeated taps do not
                        // pile up duplicate paths. indexOf returns the first match, so two rows
                        // with the same path both open at the first one.
                        imagePaths.clear();
                        for (FileItem item : files) {
                            if (AppUtils.isImageFile(item.getName())) imagePaths.add(item.getPath());
                        }
                        // Adds 1 to give the one-based index among the images that showImageBrowser shows.
                        showImageBrowser(context, imagePaths, iconView, imagePaths.indexOf(fileItem.getPath()) + 1);
                    } else {
                        ToastUtils.showShort("暂不支持该类型文件预览");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FileViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context each time a holder is created.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_detail, parent, false);

        return new FileViewHolder(view);
    }
}
