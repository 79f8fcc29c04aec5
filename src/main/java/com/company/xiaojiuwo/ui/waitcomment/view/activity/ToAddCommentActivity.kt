/*
 * Collects and submits a buyer's review of one ordered commodity. init reads the order and
 * commodity fields from the launching intent, shows the product, then calls getEvaluateInfo; if
 * that succeeds, getSystemValue fills the label list that backs the tag layout. The listeners in
 * setListener write rating changes straight into commitCommentEntity and flip the selection flags
 * in commentLabelList. On confirm, addComment copies the intent fields, text and selected labels
 * into that same request object, and the screen closes only when the server reports success.
 */
package com.company.xiaojiuwo.ui.waitcomment.view.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.request.SystemValueBean
import com.company.xiaojiuwo.common.viewmodel.CommonViewModel
import com.company.xiaojiuwo.ui.waitcomment.adapter.CommentLabelAdapter
import com.company.xiaojiuwo.ui.waitcomment.entity.request.AddCommentBean
import com.company.xiaojiuwo.ui.waitcomment.entity.response.CommentLabelEntity
import com.company.xiaojiuwo.ui.waitcomment.viewmodel.WaitCommentModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.utils.StringUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.flow.FlowLayout
import com.ralrotec.base.widget.flow.TagFlowLayout
import com.ralrotec.common.manager.TitleBarManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_to_add_comment.*

import per.wsj.library.AndRatingBar

class ToAddCommentActivity:BaseActivity() {

    private val viewModel : WaitCommentModel by lazy { WaitCommentModel() }
    private val commonViewModel: CommonViewModel by lazy { CommonViewModel() }

    private var orderId:String = ""
    private var commodityName:String = ""
    private var commodityId:String=""
    private var commodityPhoto:String = ""
    /**
     * Built in init over commentLabelList itself, so changes to that list appear only after
     * notifyDataChanged is called.
     */
    private var commentLabelAdapter: CommentLabelAdapter?=null

    /**
     * Holds every label from the server; selection is stored on each entry's isSelected flag,
     * which getCommentLabelSelectedList later filters on.
     */
    private var commentLabelList:ArrayList<CommentLabelEntity> = ArrayList()
    /**
     * One request object filled across the screen's life: grades come from the server and the
     * rating listeners, and the rest is set in addComment just before sending.
     */
    private var commitCommentEntity = AddCommentBean()

    /**
     * Missing extras leave the fields as empty strings, so later code never sees null here.
     */
    override fun init() {
        intent.getStringExtra("orderId")?.let {
            orderId = it
        }

        intent.getStringExtra("commodityName")?.let {
            commodityName = it
        }

        intent.getStringExtra("commodityId")?.let {
            commodityId = it
        }

        intent.getStringExtra("commodityPhoto")?.let {
            commodityPhoto = it
        }

        // A missing spec falls back to an empty string, so the type text shows just "1x".
        val spec = intent.getStringExtra("spec")?:""

        commentLabelAdapter = CommentLabelAdapter(commentLabelList)

        tl_label.adapter = commentLabelAdapter
        tv_type.text = "1x$spec"
        tv_name.text = commodityName

        // The stored photo path is appended to a fixed host prefix.
        Glide.with(this).load("http://mall.example" + commodityPhoto).into(iv_product)
        // Called after the adapter is attached, so labels that arrive later can be shown through
        // notifyDataChanged.
        getEvaluateInfo()
    }

    override fun setContentView(): Int {
        return R.layout.activity_to_add_comment
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar){
            finish()
        }
        
        //输入框实时统计字数
        et_info.addTextChangedListener(object : TextWatcher{
            // Counts the untrimmed text while submission trims it, so "  ab " shows "5/50" though
            // only "ab" is sent.
            override fun afterTextChanged(s: Editable?) {
                if (s==null || s.isEmpty()){
                    tv_count.text = "0/50"
                    return
                }
                tv_count.text = "${s.toString().length}/50"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        estimate_rank.setOnRatingChangeListener(object : AndRatingBar.OnRatingChangeListener{
            override fun onRatingChanged(ratingBar: AndRatingBar?, rating: Float, fromUser: Boolean) {
                // The rating is stored as Float text, e.g. 4.5f becomes "4.5", and this replaces
                // any grade loaded by getEvaluateInfo.
                commitCommentEntity.communityGrade = rating.toString()
            }
        })

        service_rank.setOnRatingChangeListener(object : AndRatingBar.OnRatingChangeListener{
            override fun onRatingChanged(ratingBar: AndRatingBar?, rating: Float, fromUser: Boolean) {
                commitCommentEntity.merchantGrade = rating.toString()
            }
        })

        trans_rank.setOnRatingChangeListener(object : AndRatingBar.OnRatingChangeListener{
            override fun onRatingChanged(ratingBar: AndRatingBar?, rating: Float, fromUser: Boolean) {
                commitCommentEntity.logisticsGrade = rating.toString()
            }
        })
        
        tl_label.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?) {
                // The position indexes commentLabelList directly, relying on the adapter showing
                // that list in the same order.
                commentLabelList[position].isSelected = !commentLabelList[position].isSelected
                commentLabelAdapter?.notifyDataChanged()
            }
        })
        
        tv_confirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val commentContent = et_info.text.toString().trim()
                
                // Whitespace-only input trims to empty, so a toast is shown and no request is
                // sent.
                if (commentContent.isEmpty()){
                    ToastUtils.showToast("请填写评论信息")
                    return
                }
                
                addComment(commentContent,getCommentLabelSelectedList())
            }
        })
    }

    /**
     * The loading state on ll_content is cleared on every response, success or failure, because
     * loadingSuccess sits outside the success check.
     */
    private fun getEvaluateInfo() {
        loading(ll_content)

        viewModel.isEvaluate(orderId).observe(this, Observer {
            try {
                if (it?.success()==true){
                    commitCommentEntity.logisticsGrade = it.data().logisticsGrade
                    commitCommentEntity.merchantId = it.data().merchantId
                    // An empty merchant grade becomes "5.0"; the logistics grade is copied as
                    // received.
                    commitCommentEntity.merchantGrade = if (it.data().merchantGrade.isEmpty()) "5.0" else it.data().merchantGrade
                    commitCommentEntity.merchantName = it.data().merchantName
                    commitCommentEntity.evaluate = it.data().isEvaluate
                    commitCommentEntity.deliveryType = it.data().deliveryType

                    // The logistics rating row is shown only when deliveryType is "1".
                    ll_trans.visibility = if (it.data().deliveryType == "1")View.VISIBLE else View.GONE
                    // Labels are requested only after a successful response, so a failed lookup
                    // leaves the label list empty.
                    getSystemValue("order_evaluate_label")
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

            loadingSuccess(ll_content)
        })
    }

    private fun getSystemValue(key:String){
        commonViewModel.getSystemValue(SystemValueBean(key)).observe(this, Observer {
            try {
                if (it?.success()==true){
                    // Only the "order_evaluate_label" key is handled; any other key does nothing.
                    when(key){
                        "order_evaluate_label"->{
                            if (it.data().setupValue.isNullOrEmpty()){
                                ll_label.visibility = View.GONE
                            }else{
                                // A value such as "fast,good" yields two entries, both unselected.
                                val labels = StringUtils.split(it.data().setupValue,",")
                                for (item in labels){
                                    commentLabelList.add(CommentLabelEntity(item,false))
                                }

                                commentLabelAdapter?.notifyDataChanged()
                                ll_label.visibility = View.VISIBLE
                            }
                        }
                    }
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
        })
    }

    /**
     * Returns a new list in the original order that holds the same entry objects, not copies.
     */
    private fun getCommentLabelSelectedList():ArrayList<CommentLabelEntity> {
        val labelList = ArrayList<CommentLabelEntity>()

        for (item in commentLabelList){
            if (item.isSelected){
                labelList.add(item)
            }
        }
        return labelList
    }

    /**
     * Selected labels "fast" and "good" give "fast,good"; no selection gives an empty string.
     */
    private fun getLabels(labelList:ArrayList<CommentLabelEntity>): String {
        return labelList.joinToString(",") {
            it.label
        }
    }

    private fun addComment(content:String, labelList:ArrayList<CommentLabelEntity>) {
        loading()
        commitCommentEntity.orderId = orderId
        commitCommentEntity.commodityName = commodityName
        commitCommentEntity.commodityId = commodityId
        commitCommentEntity.commodityPhoto = commodityPhoto
        commitCommentEntity.evaluationContent = content
        commitCommentEntity.labels = getLabels(labelList)

        // A user photo is filled in only when none is already set, using a fixed default image.
        if (commitCommentEntity.userPhoto.isNullOrEmpty()){
            commitCommentEntity.userPhoto = "http://mall.example/userfiles/1/images/cms/article/2019/08/20200611124740.png"
        }

        viewModel.addCommentInfo(commitCommentEntity).observe(this, androidx.lifecycle.Observer {
            finishLoading()

            try {
                // Any server message is toasted whether the call succeeded or not; only success
                // finishes the screen, so after a failure the user stays on the page with the
                // entity already filled.
                if (it?.message()!=null){
                    ToastUtils.showToast(it.message()!!)
                }
                if (it?.success()==true){
                    finish()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        })
    }

}
