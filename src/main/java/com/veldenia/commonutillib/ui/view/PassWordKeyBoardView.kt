package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import kotlinx.android.synthetic.main.view_password.view.*

class PassWordKeyBoardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener {
    // Set only by bindTextView; onClick dereferences it with !!, so bindTextView must run before
    // any key is pressed.
    private var textView: TextView? = null
    // Holds the entered digits and is copied into the bound text view after every key press, so it
    // mirrors that view's text.
    private val sb = StringBuilder()
    private var timeToMaxListener: (String) -> Unit = {}
    private var exitFun: () -> Unit = {}
    // Last string passed to timeToMaxListener, used to skip repeat emissions of the same
    // full-length text; clear and backspace reset it so the same code can fire again.
    private var lastStr: String = ""
    // Defaults to 8 unless the maxLength attribute overrides it in the constructor.
    private var maxLength: Int = 8

    init {
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.PassWordKeyBoardView)
        maxLength = typeArray.getInteger(R.styleable.PassWordKeyBoardView_maxLength, 8)
        typeArray.recycle()
        initView()
    }

    private fun initView() {
        // Inflates against a detached LinearLayout parent (attachToRoot false) and then adds the
        // result to this view.
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_password, LinearLayout(context), false))
        btn0.setOnClickListener(this)
        btn1.setOnClickListener(this)
        btn2.setOnClickListener(this)
        btn3.setOnClickListener(this)
        btn4.setOnClickListener(this)
        btn5.setOnClickListener(this)
        btn6.setOnClickListener(this)
        btn7.setOnClickListener(this)
        btn8.setOnClickListener(this)
        btn9.setOnClickListener(this)
        // Shared so the onClick subscriber and the five-tap exit pipeline below both use one click
        // source.
        val clean: Observable<TextView> = btn_c.rxClick(0L).share()
        clean.commit { onClick(it) }
        //2s内点击clean5下,则触发exitFun,触发是最后一次
        (Observables.combineLatest(
                clean
                        .timestamp()
                        .map { it.time() },
                Observable.just(mutableListOf<Long>()))
                .map {
                    // combineLatest with a single-item just() pairs every click time with the same
                    // mutable list, so the times accumulate across clicks.
                    val second = it.second
                    second.add(it.first)
                    second
                }
                .map {
                    // Checks the span of the last five clicks, e.g. clicks at 0, 400, 800, 1200
                    // and 1900 ms give 1900 - 0 ≤ 2000, so it fires; clearing the list means five
                    // more clicks are needed to fire again.
                    val bool = it.size >= 5 && (it.last() - it[it.size - 5]) <= 2000
                    if (bool) it.clear()
                    bool
                }
                .filter { it }
                .bindonDestroy(context as LifecycleOwner))
                .commit { exitFun() }

        btn_x.setOnClickListener(this)
    }

    // Resets the duplicate guard and seeds the digit buffer from the view's current text, then
    // watches that view for reaching maxLength.
    fun bindTextView(tv: TextView) {
        lastStr = ""

        sb.setLength(0)
        this.textView = tv
        sb.append(textView!!.text.toString())
        //检测文本的内容
        Observable.create<String> {
            val textWatch = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Keeps the cursor at the end of an EditText after each change.
                    if (textView is EditText) {
                        (textView as EditText).setSelection(textView?.length() ?: 0)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Emits only when the text length is at least maxLength and differs from the
                    // last emitted string.
                    if (s.length >= maxLength) {
                        if (lastStr != s.toString()) {
                            it.onNext(s.toString())
                            lastStr = s.toString()
                        }
                    }
                }
            }
            textView?.addTextChangedListener(textWatch)
            // Removes the watcher when the subscription is disposed.
            it.setCancellable {
                textView?.removeTextChangedListener(textWatch)
            }
        }.commit {
            timeToMaxListener(it)
        }
    }

    fun clear() {
        // Goes through the clear button's click so it follows the same path as a tap on that
        // button.
        btn_c.performClick()
    }

    fun setTimeToMaxListener(listener: (String) -> Unit) {
        timeToMaxListener = listener
    }

    fun setExitListener(listener: () -> Unit) {
        exitFun = listener
    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.btn0 -> sb.append("0")
            v.id == R.id.btn1 -> sb.append("1")
            v.id == R.id.btn2 -> sb.append("2")
            v.id == R.id.btn3 -> sb.append("3")
            v.id == R.id.btn4 -> sb.append("4")
            v.id == R.id.btn5 -> sb.append("5")
            v.id == R.id.btn6 -> sb.append("6")
            v.id == R.id.btn7 -> sb.append("7")
            v.id == R.id.btn8 -> sb.append("8")
            v.id == R.id.btn9 -> sb.append("9")
            v.id == R.id.btn_c -> {
                lastStr = ""
                sb.setLength(0)
            }
            v.id == R.id.btn_x -> {
                // Backspace checks the bound view's text for emptiness, not the buffer.
                val string = textView!!.text
                if (string.isNotEmpty()) {
                    sb.delete(sb.length - 1, sb.length)
                }
                lastStr = ""
            }
        }
        // Caps input by dropping the newest digit: with maxLength 8 and eight digits entered, a
        // ninth press appends and is removed at once.
        if (sb.length > maxLength) {
            sb.delete(sb.length - 1, sb.length)
        }
        // Setting the text triggers the watcher, which may call timeToMaxListener.
        textView!!.text = sb
    }

}
