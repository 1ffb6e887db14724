/*
 * Shows the user's messages as a list grouped under day headers and loads them page by page from
 * UserMessageApi. onCreate sets up the title bar, the list and a LoadingUI overlay, then requests
 * the first page. The refresh and load-more callbacks both go through getMessage, which resets the
 * paging offset on a fresh load. Its success handler passes each page to dealMessage, which
 * inserts date rows and then replaces or appends the adapter data. The start offset and lastDate
 * carry over between pages, so pages must be handled in the order they were requested.
 */
package com.dorvetra.migu.xbly.module.user.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorvetra.migu.R
import com.dorvetra.migu.xbly.base.BaseNormalActivity
import com.dorvetra.migu.xbly.base.BaseRecyclerAdapter
import com.dorvetra.migu.xbly.home.ui.LoadingUI
import com.dorvetra.migu.xbly.module.net.http.HttpRxObserver
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils
import com.dorvetra.migu.xbly.module.user.api.UserMessageApi
import com.dorvetra.migu.xbly.module.user.bean.UserMessageBean
import com.dorvetra.migu.xbly.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_user_message_layout.*
import java.text.SimpleDateFormat

class UserMessageActivity : BaseNormalActivity() {
    private val TAG = "XBLOG_FeedBackActivity"
    lateinit var loadingUI: LoadingUI
    /**
     * Holds a mix of String date headers and UserMessageBean rows; the adapter gets this same list
     * and binds each entry by its runtime type.
     */
    var list = ArrayList<Any>()
    lateinit var adapter: BaseRecyclerAdapter<Any>
    /**
     * Paging offset sent with each request; it grows by the size of every non-empty page, so after
     * two full pages of 20 it is 40.
     */
    var start = 0
    private var noMoreData = false
    /**
     * Date of the most recent header added; it is kept across load-more pages so that a page
     * continuing the same day adds no duplicate header.
     */
    private var lastDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_message_layout)
        initQMUITopBarLayout(title_layout)
        title_layout.setTitle("我的消息")
        title_layout.setBackgroundAlpha(0)
        customer_qq.setOnClickListener {
            joinQQGroup("YOUR_QQ_GROUP_KEY")
        }
        initRecycler()
        // The retry callback reloads the first page with showLoading false, so the full-screen
        // loading state is shown again.
        loadingUI = LoadingUI.setup(this, main_layout) { getMessage(false, false) }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Adding 0.5 before truncating rounds the pixel size to the nearest integer, e.g. 90.6
        // becomes 91; the margin keeps the overlay clear of the bottom 60dp area.
        params.bottomMargin = (resources.getDimension(R.dimen.dp_60) + 0.5f).toInt()
        params.addRule(RelativeLayout.BELOW, title_layout.id)
        loadingUI.layoutParams = params
        // First load: it shows the overlay and hides the list until the response arrives.
        getMessage(false, false)
    }

    private fun initRecycler() {
        feedback_message.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<Any>(this, list) {

            override fun getItemCount(): Int {
                return list.size
            }

            // Every row uses one layout, so each branch sets both the header and content
            // visibilities; otherwise a recycled view could show the wrong part.
            override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
                val item = list[position]
                if (item is String) {
                    setText(viewHolder, R.id.item_title_date, item)
                    setVisibility(viewHolder, R.id.content_cl, View.GONE)
                    setVisibility(viewHolder, R.id.item_title_date, View.VISIBLE)
                } else if (item is UserMessageBean) {
                    setVisibility(viewHolder, R.id.content_cl, View.VISIBLE)
                    setVisibility(viewHolder, R.id.item_title_date, View.GONE)
                    setText(viewHolder, R.id.item_time, getTimeFromDate(item.modifyTime))
                    setText(viewHolder, R.id.item_title, item.title)
                    setText(viewHolder, R.id.item_content, item.content)
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.user_message_item_layout
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Any> {
            override fun onItemClick(view: View?, any: Any?, position: Int) {

            }

            override fun onItembLongClick(view: View?, any: Any?, position: Int): Boolean {
                return false
            }
        })
        feedback_message.adapter = adapter
        feedback_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 空闲状态
                    val layoutManager = recyclerView?.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // 定位第一个可见view的position
                        val firstCompletelyVisible = layoutManager.findFirstVisibleItemPosition()

                        // 获取该position对应的view
                        val view = layoutManager.findViewByPosition(firstCompletelyVisible)
                        if (view != null) {
                            val params = view.layoutParams as ViewGroup.MarginLayoutParams
                            // Pull-to-refresh is enabled only when the first visible row sits
                            // flush at the top with a nonzero top margin, which is then cleared.
                            // Any other idle position enables it only at the top or bottom of the list.
                            if (view.top == 0 && params.topMargin != 0) {
                                params.topMargin = 0
                                view.layoutParams = params
                                refreshLayout.isEnabled = true
                            } else {
                                // The expression is true when the list cannot scroll further in at
                                // least one direction, that is, at its top or bottom or when it
                                // does not fill the screen.
                                refreshLayout.isEnabled = recyclerView?.canScrollVertically(-1) != true || recyclerView?.canScrollVertically(1) != true
                            }
                        }
                    }
                }
            }
        })
        refreshLayout.g(false)
        refreshLayout.j(true)
        refreshLayout.e(false).f(false)
                .d(true).o(true)
                .b {
                    // Pull-to-refresh reloads the first page with showLoading true, which leaves
                    // the overlay hidden and lets the observer handle the progress display.
                    getMessage(true, false)
                }
                .a {
                    // The load-more callback requests the next page at the current start offset.
                    getMessage(false, true)
                }
    }

    /**
     * showLoading distinguishes pull-to-refresh (true) from an initial or retry load (both false).
     * loadMore keeps start, so the request continues from the rows already loaded.
     */
    private fun getMessage(showLoading: Boolean, loadMore: Boolean) {
        if (!loadMore) {
            start = 0
            noMoreData = false
            if (!showLoading) {
                loadingUI.showLoading(null)
                refreshLayout.visibility = View.GONE
            }
        }
        // Requests up to 20 messages beginning at start.
        RxHttpUtils.getInstance().createApi(UserMessageApi::class.java)
                .getUserMessages(start, 20)
                .d(f.i.c.e())
                .g(f.i.c.e())
                .a(f.a.b.a.a()).b(object : HttpRxObserver<java.util.ArrayList<UserMessageBean>>(this, showLoading) {
                    override fun onHandleSuccess(t: java.util.ArrayList<UserMessageBean>?) {
                        if (t != null) {
                            // An empty page means no more data when loading more, and an
                            // empty-message notice on a fresh load. A null page is handled the
                            // same way below.
                            if (t.isEmpty()) {
                                if (loadMore) {
                                    refreshLayout.finishLoadmoreWithNoMoreData()
                                    noMoreData = true
                                } else {
                                    loadingUI.showMessage("您还没有消息")
                                }
                            } else {
                                if (loadMore) {
                                    refreshLayout.finishLoadmore()
                                } else {
                                    refreshLayout.finishRefresh()
                                }
                                // The offset advances before dealMessage runs, but it has no
                                // effect on it.
                                start += t.size
                                // Passing !loadMore makes a fresh load replace the adapter data
                                // and reset lastDate.
                                dealMessage(t, !loadMore)
                                loadingUI.hide()
                                refreshLayout.visibility = View.VISIBLE
                            }
                        } else {
                            if (loadMore) {
                                refreshLayout.finishLoadmoreWithNoMoreData()
                                noMoreData = true
                            } else {
                                loadingUI.showMessage("您还没有消息")
                            }
                        }
                    }

                    override fun onHandleError(code: Int, message: String?) {
                        // A 401 error shows the server's message in the overlay and does not
                        // finish the refresh or load-more state.
                        if (code == 401) {
                            loadingUI.showMessage(message)
                        } else {
                            if (loadMore) {
                                refreshLayout.finishLoadmore()
                            } else {
                                refreshLayout.finishRefresh()
                            }
                            // The empty notice replaces the spinner only if the overlay is still
                            // loading, which is the first-load case. If data is already on screen,
                            // it stays as it is.
                            if (loadingUI.getStatus() == LoadingUI.STATUS_LOADING) {
                                loadingUI.showMessage("您还没有消息")
                            }
                        }
                    }

                })
    }

    /**
     * Builds a flat list in which a header string comes before the first message of each new day.
     * For example, messages dated A, A, B give [A, msg, msg, B, msg]. This assumes the items
     * arrive grouped by day.
     */
    private fun dealMessage(list: List<UserMessageBean>, refresh: Boolean) {
        if (refresh) {
            lastDate = ""
        }
        val l = ArrayList<Any>()
        for (item in list) {
            // The comparison uses the formatted day string, so messages at different times on the
            // same calendar day share one header.
            if (lastDate != getTitleTime(item.modifyTime)) {
                lastDate = getTitleTime(item.modifyTime)
                l.add(lastDate)
            }
            l.add(item)
        }
        if (refresh) {
            adapter.setData(l)
        } else {
            adapter.addData(l)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun getTitleTime(time: Long): String {
        val format = SimpleDateFormat("yyyy年MM月dd日")
        val date = format.format(time)
        return date
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    private fun joinQQGroup(key: String): Boolean {
        // The deep link carries the group key as a query parameter and targets the QQ app's URI
        // scheme.
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        // startActivity throws when no installed app handles the scheme. That is caught here, so
        // the method shows a toast and returns false instead of crashing.
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.show("未安装QQ或QQ版本过低")
            false
        }
    }

}
