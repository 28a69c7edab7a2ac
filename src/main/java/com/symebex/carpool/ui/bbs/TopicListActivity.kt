/*
 * Lets the user pick a discussion topic and returns the choice to the calling screen. onCreate
 * sets the layout and attaches the adapter to the RecyclerView. It then wires the click and typing
 * listeners and asks the presenter for data. The presenter's answer arrives in showSuccess, which
 * refills the shared topics list in place. Picking a listed topic or tapping the "create" row sets
 * a result and finishes the activity.
 */
package com.symebex.carpool.ui.bbs

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.TopicListAdapter
import com.symebex.carpool.bean.TopicData
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity

@BindPresenter(BbsPresenter::class)
class TopicListActivity : AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(), BbsView {

    private val topics = ArrayList<TopicData>()
    /**
     * Created on first access in initView and given the same topics instance, so later
     * clear/addAll calls on that list are what the adapter displays.
     */
    private val adapterLazy: TopicListAdapter by lazy { TopicListAdapter(this, topics) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_list)
        initView()
        initEvent()
        // Runs last so the RecyclerView already has its adapter when showSuccess refreshes it.
        requestTopics()
    }

    private fun requestTopics() {
        presenter.loadHomeData()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@TopicListActivity)
            adapter = adapterLazy
        }
    }

    override fun initEvent() {
        // An existing topic was picked: result code 101 carries the TopicData
        adapterLazy.onItemClick = { topic ->
            Intent().apply {
                putExtra("data", topic)
                setResult(101, this)
                finish()
            }
        }
        findViewById<EditText>(R.id.inputTopic).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any non-empty input shows the create row with the text wrapped in hashes, e.g.
            // typing abc shows #abc#; clearing the field hides the row again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.createTopic).apply {
                        visibility = View.VISIBLE
                        this@TopicListActivity.findViewById<TextView>(R.id.topicText).text = "#$s#"
                    }
                } else {
                    findViewById<LinearLayout>(R.id.createTopic).visibility = View.GONE
                }
            }

        })
        // A new topic was typed: result code 102 carries the entered text
        findViewById<LinearLayout>(R.id.createTopic).setOnClickListener {
            Intent().apply {
                // The returned text is the raw input, without the hashes shown in the row.
                putExtra("data", findViewById<EditText>(R.id.inputTopic).text.toString())
                setResult(102, this)
                finish()
            }
        }

    }

    // datas[0] is the topic list, datas[1] the code of the list type
    override fun showSuccess(vararg datas: Any?) {
        // When datas[0] is not a list, only the label is hidden and the current topics stay on
        // screen.
        if (datas[0] is List<*>) {
            findViewById<TextView>(R.id.topicType).visibility = View.VISIBLE
            // 20002 and 0 each select a label text; any other code leaves the label visible with
            // whatever text it had before.
            if (datas[1] == 20002) {
                findViewById<TextView>(R.id.topicType).text = "热门话题"
            } else if (datas[1] == 0) {
                findViewById<TextView>(R.id.topicType).text = "最近使用"
            }
            topics.apply {
                clear()
                addAll(datas[0] as List<TopicData>)
            }
            adapterLazy.notifyDataSetChanged()
        } else {
            findViewById<TextView>(R.id.topicType).visibility = View.GONE
        }
    }

    override fun showError(message: String?) {

    }
}
