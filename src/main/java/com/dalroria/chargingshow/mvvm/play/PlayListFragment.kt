/*
 * Shows charging-animation styles as a list of sections with swipe-to-refresh. Each section is
 * either a title row or a three-column grid of tiles. Results from StyleListViewModel's
 * styleLiveData refill the shared styleList, which the outer adapter renders. Each grid row builds
 * a StyleItemAdapter over that section's styleBean list. Loads start on first display, on swipe,
 * and on an ANIM_CHANGE event, and every delivered result stops the refresh spinner. A tap on a
 * tile opens its preview, the custom-video settings or the album picker, chosen by the tile's id.
 * A long press on a saved custom video offers to delete it.
 */
package com.dalroria.chargingshow.mvvm.play

import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.dalroria.chargingshow.R
import com.dalroria.chargingshow.ViewIds
import com.dalroria.chargingshow.bean.CustomVideo
import com.dalroria.chargingshow.bean.MessageEvent
import com.dalroria.chargingshow.bean.StyleBean
import com.dalroria.chargingshow.bean.StyleMultiBean
import com.dalroria.chargingshow.binding.SwipeBinding
import com.dalroria.chargingshow.extensions.intentFor
import com.dalroria.chargingshow.extensions.LiveDataExtKt
import com.dalroria.chargingshow.extensions.startActivity
import com.dalroria.lib.App
import com.dalroria.lib.annotation.ClassMarker
import com.dalroria.lib.base.BaseFragment
import com.dalroria.lib.util.SpaceItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

@ClassMarker
class PlayListFragment : BaseFragment<SwipeBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_play_layout
    /**
     * Scoped to this fragment and created on first use, so the observer, the refresh listener and
     * the event handler all share one view model.
     */
    private val model by lazy { ViewModelProvider(this).get(StyleListViewModel::class.java) }
    private val styleList = mutableListOf<StyleMultiBean>()
    private var adapter: StyleMultiAdapter? = null

    /**
     * Delivered on the main thread, so the reload it starts runs there. Other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(event: MessageEvent) {
        if (event.type == MessageEvent.ANIM_CHANGE) {
            model.loadStyles()
        }
    }

    override fun initData() {
        // The observer is registered before the first loadStyles call, so that load's result
        // reaches it.
        LiveDataExtKt.observeValue(model.styleLiveData, this) { styleMultiBeans ->
            styleList.clear()
            // A null or empty result leaves styleList cleared, so the list shows nothing instead
            // of stale sections.
            if (ObjectUtils.isNotEmpty(styleMultiBeans)) {
                styleList.addAll(styleMultiBeans)
            }
            // The safe call covers a value delivered before the adapter below is assigned.
            // styleList is still filled in that case, so the new adapter starts with it.
            adapter?.notifyDataSetChanged()
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefresh).isRefreshing = false
        }

        // The adapter is built over styleList, and the observer changes that list in place rather
        // than replacing it.
        adapter = StyleMultiAdapter(styleList)
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter = adapter
        // The spinner is turned on by hand for the first load; the observer is what turns it off.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefresh).isRefreshing = true
        model.loadStyles()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                model.loadStyles()
            }
        })
    }

    /**
     * The item's type value picks the layout. Type 0 is a title row. Type 1 is a nested grid of
     * StyleBean tiles.
     */
    inner class StyleMultiAdapter(data: MutableList<StyleMultiBean>) : BaseMultiItemQuickAdapter<StyleMultiBean, BaseViewHolder>(data) {

        /**
         * One decoration instance is shared by every nested grid: 3 columns and 10dp converted to
         * pixels.
         */
        private val itemDecoration = SpaceItemDecoration(3, ConvertUtils.dp2px(10f), false)

        init {
            addItemType(0, R.layout.style_multi_layout)
            addItemType(1, R.layout.style_recyclerview_item)
        }

        override fun convert(helper: BaseViewHolder, item: StyleMultiBean) {
            when (helper.itemViewType) {
                0 -> helper.setText(R.id.tvTitle, item.content)
                1 -> {
                    val recyclerView = helper.getView<RecyclerView>(R.id.mRecyclerView)
                    recyclerView.layoutManager = GridLayoutManager(context, 3)

                    // Removing it before adding it keeps a recycled row from gaining another copy
                    // of the spacing on each bind.
                    recyclerView.removeItemDecoration(itemDecoration)
                    recyclerView.addItemDecoration(itemDecoration)
                    // This shadows the fragment's styleList and holds only this section's tiles.
                    val styleList = item.styleBean
                    val styleItemAdapter = StyleItemAdapter(styleList)
                    // Setting the adapter gives it its host view, which the empty view below attaches to.
                    recyclerView.adapter = styleItemAdapter
                    styleItemAdapter.setEmptyView(R.layout.empty_text_view)
                    // position indexes the captured section's styleBean list, the same list the
                    // inner adapter shows.
                    styleItemAdapter.setOnItemClickListener { adapter, view, position ->
                        val styleBean = item.styleBean[position]
                        // "-2" is a saved custom animation, "-1" is the entry for picking a new one from the album
                        when (styleBean.id) {
                            "-2" -> {
                                this@PlayListFragment.startActivity<CustomVideoSettingActivity>("data" to styleBean)
                            }
                            "-1" -> {
                                // Opens a video picker with camera capture allowed. The result
                                // comes back asynchronously in onAction.
                                com.yanzhenjie.album.Album.video(context)
                                        .singleChoice().camera(true).columnCount(3).onResult(object : com.yanzhenjie.album.Action<ArrayList<com.yanzhenjie.album.AlbumFile>> {
                                            override fun onAction(albumFiles: ArrayList<com.yanzhenjie.album.AlbumFile>) {
                                                // Only the first picked item is used; the picker
                                                // call above passes 3 to columnCount.
                                                val albumFile = albumFiles[0]
                                                // The new bean has no id or customId, only the
                                                // picked file's path and thumbnail, type 1 and sound
                                                // 1. It goes to the settings screen to be
                                                // configured.
                                                val customVideo = StyleBean()
                                                customVideo.url = albumFile.getPath()
                                                customVideo.type = 1
                                                customVideo.image = albumFile.getThumbPath()
                                                customVideo.sound = 1
                                                this@PlayListFragment.startActivity<CustomVideoSettingActivity>("data" to customVideo)
                                            }
                                        }).start()
                            }
                            else -> {
                                // Every other id, including "0", opens the preview screen with the
                                // tapped bean.
                                context.startActivity(this@PlayListFragment.intentFor<ChargeAnimPreActivity>("data" to styleBean))
                            }
                        }
                    }
                    styleItemAdapter.setOnItemLongClickListener { adapter, view, position ->
                        val selectedBean = item.styleBean[position]
                        // Only saved custom videos can be deleted. Other ids show no dialog.
                        if (ObjectUtils.equals("-2", selectedBean.id)) {
                            // When the entry is the currently selected one, the message warns that
                            // deleting it will invalidate the current animation setting.
                            val message = if (selectedBean.isHasSelect) "当前动画是已选择动画,删除将会导致当前设置动画失效,仍要删除吗?" else "确定删除该动画吗?"
                            val build = androidx.appcompat.app.AlertDialog.Builder(context)
                            build.setTitle("系统提示")
                            build.setMessage(message)
                            build.setNegativeButton("取消", DismissClickListener)
                            build.setPositiveButton("确定") { _: DialogInterface, _: Int ->
                                LitePal.delete(CustomVideo::class.java, selectedBean.customId)
                                if (selectedBean.isHasSelect) {
                                    // The saved selection is reset to id "0", which
                                    // StyleItemAdapter renders as the bundled default animation.
                                    SPUtils.getInstance().put("anim_url", "")
                                    SPUtils.getInstance().put("anim_id", "0")
                                    SPUtils.getInstance().put("anim_type", 0)
                                    // A deleted selection reloads everything through the view
                                    // model. An unselected one is dropped only from this section's
                                    // list.
                                    model.refreshList()
                                } else {
                                    item.styleBean.remove(selectedBean)
                                    styleItemAdapter.notifyDataSetChanged()
                                }
                                ToastUtils.showShort("删除成功")
                            }
                            val dialog = build.create()
                            dialog.show()
                            // getButton returns the buttons only after show(), so the colours are
                            // set after it.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE)
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
                        }
                        // Only "-2" entries open the delete dialog; they consume the long press so
                        // that the tap does not also open the entry.
                        return@setOnItemLongClickListener ObjectUtils.equals("-2", selectedBean.id)
                    }
                }
            }
        }
    }

    /**
     * Draws one tile according to its id. "0" shows the bundled default drawable at full size.
     * "-1" shows a 50dp centred add icon on a white board. Any other id loads item.image at full
     * size.
     */
    private class StyleItemAdapter(data: MutableList<StyleBean>) : BaseQuickAdapter<StyleBean, BaseViewHolder>(R.layout.style_item, data) {
        override fun convert(helper: BaseViewHolder, item: StyleBean) {
            val ivAnimImg = helper.getView<ImageView>(R.id.ivAnimImg)
            val mLayoutParams = ivAnimImg.layoutParams as FrameLayout.LayoutParams
            // The board background is reset on every bind because holders are recycled, and the
            // "-1" branch turns it white.
            helper.getView<QMUIFrameLayout>(R.id.fl_board).setBackgroundResource(R.color.color_board)
            if (ObjectUtils.equals("0", item.id)) {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                mLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                Glide.with(App.appContext).load(R.drawable.default_anim).into(ivAnimImg)
            } else if (ObjectUtils.equals("-1", item.id)) {
                mLayoutParams.height = ConvertUtils.dp2px(50f)
                mLayoutParams.width = ConvertUtils.dp2px(50f)
                mLayoutParams.gravity = Gravity.CENTER
                Glide.with(App.appContext).load(R.drawable.jia_gray).into(ivAnimImg)
                val fl_board = helper.getView<QMUIFrameLayout>(R.id.fl_board)
                fl_board.setBackgroundColor(Color.WHITE)
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                mLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                Glide.with(App.appContext).load(item.image).into(ivAnimImg)
            }
            // Assigning the params back applies the size and gravity changes made above.
            ivAnimImg.layoutParams = mLayoutParams
        }
    }
}
