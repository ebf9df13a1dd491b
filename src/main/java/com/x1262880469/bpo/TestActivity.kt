/*
 * Shows a test screen: a RecyclerView of 114 ExpandableTextView rows fed by a BaseQuickAdapter,
 * plus a click handler that shows a ToastDialog on that list. onCreate builds the rows, then
 * attaches TestAdapter. convert binds each item and sets its title as the content.
 */
package com.x1262880469.bpo

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ToastDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView
import com.x1262880469.bpo.common.widget.expanableText.ViewModelWithFlag
import l0.w.r

class TestActivity : AppCompatActivity() {

  /**
   * Takes a View so it can serve as a click handler; the argument is unused.
   */
  fun click(view: View) {
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView1)
    val ftoast = ToastDialog(recyclerView, "测试一下FloatToast", 1000)
    ftoast.setPosition(3000)
    ftoast.setFadeDuration(1250)
    ftoast.setTranslation(40.0f)
    ftoast.setTextSize(12.0f)
    ftoast.setTextColor(r.U(R.color.text_color_content))
    ftoast.show()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_test)

    val list = ArrayList<ViewModelWithFlag>()

    // The range 0..111 is inclusive, so it gives 112 rows. Even indexes get the long multi-line
    // text and odd ones the short text. The index is appended, so i=3 gives "这是一个短的测试文字3".
    for (i in 0..111) {
      if (i % 2 == 0) {
        list.add(
          ViewModelWithFlag(
            "这是一个特别长的测试文字\n这是一个文字\n这是一个长的测试文字\n这是文字\n这是测试文字\n这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字这是一个特别长的测试文字" + i
          )
        )
      } else {
        list.add(
          ViewModelWithFlag(
            "这是一个短的测试文字" + i
          )
        )
      }
    }
    // These two plain entries have six and five lines, exactly one line apart.
    list.add(ViewModelWithFlag("A\nB\nC\nD\nE\nF"))
    list.add(ViewModelWithFlag("A\nB\nC\nD\nE"))

    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView1)
    recyclerView.adapter = TestAdapter(list)
  }

  /**
   * An inner class, so each adapter holds a reference to the activity.
   */
  inner class TestAdapter(data: MutableList<ViewModelWithFlag>?) :
    BaseQuickAdapter<ViewModelWithFlag, BaseViewHolder>(
      R.layout.item_test_expandable, data
    ) {
    override fun convert(holder: BaseViewHolder, item: ViewModelWithFlag) {
      val data = item
      // Rows are recycled, so every bind runs both calls. The whole item goes to bind before its
      // title goes to setContent.
      holder.itemView.findViewById<ExpandableTextView>(R.id.ep_01).bind(data)
      holder.itemView.findViewById<ExpandableTextView>(R.id.ep_01).setContent(data.title)
    }
  }
}
