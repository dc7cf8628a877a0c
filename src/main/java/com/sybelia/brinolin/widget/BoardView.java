/*
 * Builds and drives an on-screen keyboard with four layers: upper case, lower case, digits and
 * symbols. The layers are inflated into one FrameLayout, and switchState shows one at a time
 * according to currState and the enable flags. The constructor shuffles the character arrays,
 * copies them into the key Buttons as labels and tags, and measures a popup used as a key preview.
 * Character key clicks insert their tag at the cursor of the EditText given by setEditText,
 * subject to maxLength and the two digit flags. Holding a delete key starts a background loop that
 * posts messages to deleteHandler, so deleteChar runs on the handler's thread until ACTION_UP or
 * ACTION_CANCEL sets isStopDelete.
 */
package com.sybelia.brinolin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;

import java.util.Random;

/**
 * <p>
 * 一个互动版面所包含的按键Button, 包括显示提示条等都需要在此类中处理
 * </p>
 */
public class BoardView implements View.OnClickListener, View.OnTouchListener {

    // 提示文本大小
    private final int hint_txt_size = 32;
    // 键盘文本大小
    private final int key_txt_size = 21;
    // 提示文本颜色
    private final int hint_txt_color = 0xFFFFFFFF;

    private final String deleteTag = "fun_delete";
    private final String capToLowTag = "fun_capToLow";
    private final String capToDigTag = "fun_capToDig";
    private final String capToSymTag = "fun_capToSym";

    /** 連續刪除間隔時間(單位/毫秒)*/
    private final int delete_speed = 100;

    /** 弹出按键提示条距按键的距离（单位:dip） */
    private final int upHeightDip = 20;
    /**
     * Pixel gap between a key and its preview popup, set once in the constructor from upHeightDip
     * and the display density.
     */
    private int upHeightInPixel = 0;
    /** true:使用粗体; 反之 */
    private final boolean useBoldInLow = true;
    private final boolean useBoldInCap = true;
    private final boolean useBoldInSym = true;
    private final boolean useBoldInDig = true;
    private final boolean useBoldInPopup = true;
    /** 连续刪除线程状态标识, true:停止运行;false:运行 */
    private boolean isStopDelete = true;
    /** maxLength可输入文字的最大长度 */
    private int maxLength = -1;
    /**
     * Indexed by the state_* constants; a false entry blocks switching to that layer and makes
     * resetView pass over it. All four start enabled.
     */
    boolean[] enable = new boolean[] { true, true, true, true };
    /**
     * Layer identifiers, used both as switch cases and as indexes into enable, so they must stay
     * within 0..3.
     */
    final static int state_cap = 0;
    final static int state_low = 1;
    final static int state_digit = 2;
    final static int state_symbol = 3;
    /**
     * Layer that resetView tries first; changed through setDefaultState.
     */
    int state_default = state_digit;

    private int currState = state_default; // 当前界面状态标识

    private FrameLayout boardView; // 当前键盘、包含4个Layer
    /**
     * Root view built by getBoardView during construction; it is the same object as boardView.
     */
    final View bView;
    private EditText ctd; // 按键输入框
    private View popParent; // pop的根
    private Button deleteCap, deleteLow, deleteDig, deleteSym;// Cap、Lower、Digit、Symbol、下的delete
    private View layerUp, layerLow, layerDigit, layerSym;// 4个layout

    /** 为true时为键盘字符随机排序 */
    private boolean isFirstRandom = true;

    /** true:只能输入数字; 反之 */
    private boolean digitflag1 = false;
    /** true:金额(只能输入数字和小数点); 反之 */
    private boolean digitflag2 = false;

    // 提示条
    private PopupWindow hint;
    /**
     * Natural size of the preview content, measured once in the constructor and used to centre the
     * popup above a key.
     */
    private int popHeight;
    private int popWidth;
    private TextView hintTxt;
    private CCBKeyboard keyboard;
    private Context context;

    /**************************************************************************************************
     * 大中小寫、数字和符号字符数组
     */
    final char[] charCaps = new char[] { 'Q', 'W', 'E', 'R', 'T', 'Y', 'U',
            'I', 'O', 'P', 'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', 'Z',
            'X', 'C', 'V', 'B', 'N', 'M' };

    /**
     * Shuffled with the same swap sequence as charCaps, so index i always holds the lower-case
     * form of charCaps[i] and both letter layers share one key order.
     */
    final char[] charLow = new char[] { 'q', 'w', 'e', 'r', 't', 'y', 'u',
            'i', 'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z',
            'x', 'c', 'v', 'b', 'n', 'm' };

    /**
     * 28 symbols, one per id in resIdsymbol; initLayerSym pairs them by index, so the two arrays
     * must keep the same length.
     */
    final char[] symbol = new char[] { '[', ']', '{', '}', '#', '%', '^', '*',
            '+', '=', '_', '"', '|', '~', '<', '>', '€', '£', '￥', '\'', '-',
            '\\', ';', '(', ')', '$', '&', '.' };

    /**
     * initLayerCap gives the Button with id resIdCapChar[i] the label charCaps[i], so both arrays
     * must hold 26 entries.
     */
    final int[] resIdCapChar = new int[] { R.id.cap_char_row_one_1,
            R.id.cap_char_row_one_2, R.id.cap_char_row_one_3,
            R.id.cap_char_row_one_4, R.id.cap_char_row_one_5,
            R.id.cap_char_row_one_6, R.id.cap_char_row_one_7,
            R.id.cap_char_row_one_8, R.id.cap_char_row_one_9,
            R.id.cap_char_row_one_A, R.id.cap_char_row_two_1,
            R.id.cap_char_row_two_2, R.id.cap_char_row_two_3,
            R.id.cap_char_row_two_4, R.id.cap_char_row_two_5,
            R.id.cap_char_row_two_6, R.id.cap_char_row_two_7,
            R.id.cap_char_row_two_8, R.id.cap_char_row_two_9,
            R.id.cap_char_row_three_1, R.id.cap_char_row_three_2,
            R.id.cap_char_row_three_3, R.id.cap_char_row_three_4,
            R.id.cap_char_row_three_5, R.id.cap_char_row_three_6,
            R.id.cap_char_row_three_7 };

    final int[] resIdLowChar = new int[] { R.id.low_char_row_one_1,
            R.id.low_char_row_one_2, R.id.low_char_row_one_3,
            R.id.low_char_row_one_4, R.id.low_char_row_one_5,
            R.id.low_char_row_one_6, R.id.low_char_row_one_7,
            R.id.low_char_row_one_8, R.id.low_char_row_one_9,
            R.id.low_char_row_one_A, R.id.low_char_row_two_1,
            R.id.low_char_row_two_2, R.id.low_char_row_two_3,
            R.id.low_char_row_two_4, R.id.low_char_row_two_5,
            R.id.low_char_row_two_6, R.id.low_char_row_two_7,
            R.id.low_char_row_two_8, R.id.low_char_row_two_9,
            R.id.low_char_row_three_1, R.id.low_char_row_three_2,
            R.id.low_char_row_three_3, R.id.low_char_row_three_4,
            R.id.low_char_row_three_5, R.id.low_char_row_three_6,
            R.id.low_char_row_three_7 };

    /**
     * setRandom shuffles only the first ten entries, the digits, so the seven punctuation keys
     * after them keep fixed positions. The 17 entries match the 17 ids in resIdDigital.
     */
    final char[] digit = new char[] { '1', '2', '3', '4', '5', '6', '7', '8',
            '9', '0', '/', '?', '!', ':', ',', '.', '@' };

    final int[] resIdDigital = new int[] { R.id.digit_dig_1, R.id.digit_dig_2,
            R.id.digit_dig_3, R.id.digit_dig_4, R.id.digit_dig_5,
            R.id.digit_dig_6, R.id.digit_dig_7, R.id.digit_dig_8,
            R.id.digit_dig_9, R.id.digit_dig_A, R.id.digit_column_one_1,
            R.id.digit_column_one_2, R.id.digit_column_one_3,
            R.id.digit_column_one_4, R.id.digit_column_five_2,
            R.id.digit_column_five_3, R.id.digit_column_two_4 };

    final int[] resIdsymbol = new int[] { R.id.symbol_row_one_1,
            R.id.symbol_row_one_2, R.id.symbol_row_one_3,
            R.id.symbol_row_one_4, R.id.symbol_row_one_5,
            R.id.symbol_row_one_6, R.id.symbol_row_one_7,
            R.id.symbol_row_one_8, R.id.symbol_row_one_9,
            R.id.symbol_row_one_A, R.id.symbol_row_two_1,
            R.id.symbol_row_two_2, R.id.symbol_row_two_3,
            R.id.symbol_row_two_4, R.id.symbol_row_two_5,
            R.id.symbol_row_two_6, R.id.symbol_row_two_7,
            R.id.symbol_row_two_8, R.id.symbol_row_two_9,
            R.id.symbol_row_two_A, R.id.symbol_row_three_1,
            R.id.symbol_row_three_2, R.id.symbol_row_three_3,
            R.id.symbol_row_three_4, R.id.symbol_row_three_5,
            R.id.symbol_row_three_6, R.id.symbol_row_three_7,
            R.id.symbol_row_three_8 };

    /**
     * 負責實現蓮續刪除功能
     */
    private Handler deleteHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates this BoardView,
        // so deleteChar runs there and the worker thread in onTouch never edits the EditText
        // itself.
        @Override
        public void handleMessage(Message msg) {
            // Code 200 is the only one handled; the delete loop in onTouch posts it, and other
            // codes are ignored.
            switch (msg.what) {
                case 200:
                    // 刪除字符
                    deleteChar();
                    break;
            }
        }
    };

    /**
     * keyboard.context must be an Activity, because it is cast to read display metrics and to get
     * the layout inflater. setRandom must run before getBoardView, since key labels are copied
     * from the arrays while the layers are built.
     */
    public BoardView(CCBKeyboard keyboard) {
        this.keyboard = keyboard;
        this.context = keyboard.context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Converts dip to pixels and rounds to nearest: at density 1.5, 20 * 1.5 + 0.5 = 30.5,
        // which truncates to 30.
        upHeightInPixel = (int) (dm.density * upHeightDip + 0.5f);
        setRandom();
        bView = getBoardView(context);
        // 初始化提示条的弹出窗口
        View viewInPop = ((Activity) context).getLayoutInflater().inflate(
                R.layout.bew_key_pop_window, null);
        hintTxt = (TextView) viewInPop.findViewById(R.id.hint_txt);
        hint = new PopupWindow(viewInPop, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        hintTxt.setTextSize(hint_txt_size);
        hintTxt.setTypeface(null, Typeface.BOLD);
        hintTxt.setTextColor(hint_txt_color);

        // 测量提示条显示时需要的尺寸
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs yields the content's natural size before the popup has
        // ever been shown.
        viewInPop.measure(w, h);
        this.popHeight = viewInPop.getMeasuredHeight();
        this.popWidth = viewInPop.getMeasuredWidth();
    }

    /**
     * Stores the preferred layer and switches at once, to it if enabled or else to the first
     * enabled layer in resetView's order.
     */
    void setDefaultState(int state) {
        state_default = state;
        resetView();
    }

    /**
     * Must be called before any key is used, because onClick, deleteChar and the preview popup
     * read ctd and popParent. A len of zero or less means no length limit. The EditText also
     * serves as the parent view for showAtLocation.
     */
    public void setEditText(EditText et, int len) {
        this.ctd = et;
        this.popParent = et;
        this.maxLength = len;
    }

    /**
     * 將字符數组順序打亂
     */
    private void setRandom() {
        // Each step swaps position i with a random position drawn from the whole range, so an
        // entry may swap with itself or with one already visited.
        if (isFirstRandom) {
            int size, order;
            char tmp; // 交換時的臨時字符
            Random random = new Random();

            // 大小寫亂序
            int i = 0;
            for (size = charCaps.length; i < size; i++) {
                // The same order value is applied to charLow below, keeping the two letter arrays
                // aligned.
                order = random.nextInt(size);
                tmp = charCaps[i];
                charCaps[i] = charCaps[order];
                charCaps[order] = tmp;

                tmp = charLow[i];
                charLow[i] = charLow[order];
                charLow[order] = tmp;
            }

            // 數字亂序
            for (i = 0, size = 10; i < size; i++) {
                order = random.nextInt(size);
                tmp = digit[i];
                digit[i] = digit[order];
                digit[order] = tmp;
            }

            // 符號亂序
            for (i = 0, size = symbol.length; i < size; i++) {
                order = random.nextInt(size);
                tmp = symbol[i];
                symbol[i] = symbol[order];
                symbol[order] = tmp;
            }
        }
    }

    /**
     * 初始化键盘（packageCCB+XML）,装配好事件
     */
    public View getBoardView(Context context) {
        // 加载键盘模版
        boardView = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.bew_keyboard_layers, null);

        // Each init method looks its layer up inside boardView, so the inflate above must come
        // first. The four layers are stacked in the FrameLayout, and resetView at the end hides
        // all but one.
        initLayerCap();
        initLayerLow();
        initLayerDig();
        initLayerSym();

        // 按鈕取消,點擊收回鍵盤
        Button btnCancel = (Button) boardView.findViewById(R.id.key_btn_cancel);
        // keyboard.restore() runs first, then the delegate's doClose if a delegate is set; a null
        // delegate only skips the callback.
        btnCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.restore();
                CCBKeyboard.CCBKeyboardDelegate delegate = keyboard.getDelegate();
                if (delegate != null) {
                    delegate.doClose();
                }
            }
        });

        Button btnSwitch = (Button) boardView
                .findViewById(R.id.key_btn_switch_imm);
        // Calls restore and then restoreSysImm; unlike cancel and confirm, no delegate callback is
        // made.
        btnSwitch.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.restore();
                keyboard.restoreSysImm();
            }
        });

        Button btnConfirm = (Button) boardView
                .findViewById(R.id.key_btn_confirm);
        // Same order as cancel: restore first, then doClick on the delegate when one exists.
        btnConfirm.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.restore();
                CCBKeyboard.CCBKeyboardDelegate delegate = keyboard.getDelegate();
                if (delegate != null) {
                    delegate.doClick();
                }
            }
        });
        // Without this call all four layers keep whatever visibility the layout file gives them.
        resetView();

        return boardView;
    }

    /**
     * 初始化大写字母版面
     */
    private void initLayerCap() {
        layerUp = boardView.findViewById(R.id.layer_char_caps);
        // 逐个加载大写字母按键Button
        for (int i = 0, len = charCaps.length; i < len; i++) {
            Button btn = ((Button) layerUp.findViewById(resIdCapChar[i]));
            StringBuilder sb = new StringBuilder();
            sb.append(charCaps[i]);
            btn.setTextSize(key_txt_size);
            // 加粗，就用这种方式
            if (useBoldInCap) {
                btn.setTypeface(null, Typeface.BOLD);
            }
            btn.setText(sb);
            // onClick and the preview popup read the character back through getTag().toString(),
            // not from the displayed text.
            btn.setTag(sb);// 保存键盘原始值
            btn.setOnClickListener(this);
            // For character keys onTouch returns false, so the touch listener only drives the
            // preview popup and the click still reaches onClick.
            btn.setOnTouchListener(this);
        }
        // 初始化功能按键的响应事件
        Button capToLow = (Button) layerUp
                .findViewById(R.id.cap_char_row_three_switch);
        capToLow.setTag(capToLowTag);
        capToLow.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch happens only when the target layer is enabled; otherwise the tap
                // leaves currState and the view unchanged.
                if (enable[state_low]) {
                    currState = state_low;
                    switchState();
                }
            }
        });
        // 大写->数字
        Button capToDig = (Button) layerUp
                .findViewById(R.id.cap_char_row_four_1);
        capToDig.setTag(capToDigTag);
        capToDig.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enable[state_digit]) {
                    currState = state_digit;
                    switchState();
                }
            }
        });
        // 大写->特殊字符
        Button capToSym = (Button) layerUp
                .findViewById(R.id.cap_char_row_four_3);
        capToSym.setTag(capToSymTag);
        capToSym.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enable[state_symbol]) {
                    currState = state_symbol;
                    switchState();
                }
            }
        });
        Button capSpace = (Button) layerUp
                .findViewById(R.id.cap_char_row_four_2);
        // The space key has a tag and a click listener but no touch listener, so onClick inserts "
        // " and no preview popup is shown.
        capSpace.setTag(" ");
        capSpace.setOnClickListener(this);

        deleteCap = (Button) layerUp.findViewById(R.id.cap_char_row_three_delete);
        deleteCap.setTag(deleteTag);
        // Delete keys get only a touch listener: the ACTION_DOWN branch of onTouch starts the
        // repeat loop, and no click listener is set.
        deleteCap.setOnTouchListener(this);
    }

    /**
     * 初始化小写字母版面
     */
    private void initLayerLow() {
        layerLow = boardView.findViewById(R.id.layer_char_low);
        for (int i = 0, len = charLow.length; i < len; i++) {
            Button btn = ((Button) layerLow.findViewById(resIdLowChar[i]));
            StringBuilder sb = new StringBuilder();
            sb.append(charLow[i]);
            btn.setTextSize(key_txt_size);
            if (useBoldInLow) {
                btn.setTypeface(null, Typeface.BOLD);
            }
            btn.setText(sb);
            btn.setTag(sb);
            btn.setOnClickListener(this);
            btn.setOnTouchListener(this);
        }
        // 初始化功能按键的响应事件
        // 小写->大写
        Button lowToCap = (Button) layerLow
                .findViewById(R.id.low_char_row_three_switch);
        // The lower-case layer's switch keys carry no tags; their own listeners handle them, so
        // they never reach onClick.
        lowToCap.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_cap]) {
                    currState = state_cap;
                    switchState();
                }
            }
        });
        // 小写->数字
        Button lowToDig = (Button) layerLow
                .findViewById(R.id.low_char_row_four_1);
        lowToDig.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_digit]) {
                    currState = state_digit;
                    switchState();
                }
            }
        });
        // 小写->特殊字符
        Button lowToSym = (Button) layerLow
                .findViewById(R.id.low_char_row_four_3);
        lowToSym.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_symbol]) {
                    currState = state_symbol;
                    switchState();
                }
            }
        });
        // 输入空格
        Button lowSpace = (Button) layerLow
                .findViewById(R.id.low_char_row_four_2);
        lowSpace.setTag(" ");
        lowSpace.setOnClickListener(this);

        deleteLow = (Button) layerLow.findViewById(R.id.low_char_row_three_delete);
        deleteLow.setTag(deleteTag);
        deleteLow.setOnTouchListener(this);
    }

    /**
     * 初始化数字版面
     */
    private void initLayerDig() {

        layerDigit = boardView.findViewById(R.id.layer_digit);
        for (int i = 0, len = digit.length; i < len; i++) {
            // Digit keys get a click listener but no touch listener, so pressing them shows no
            // preview popup.
            Button btn = ((Button) layerDigit.findViewById(resIdDigital[i]));

            StringBuilder sb = new StringBuilder();
            sb.append(digit[i]);
            btn.setTextSize(key_txt_size);
            if (useBoldInDig) {
                btn.setTypeface(null, Typeface.BOLD);
            }
            btn.setText(sb);
            btn.setTag(sb);
            btn.setOnClickListener(this);
        }
        // 初始化功能按键的响应事件
        // 数字->符号
        Button digToSym = (Button) layerDigit
                .findViewById(R.id.digit_to_symbol);
        digToSym.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_symbol]) {
                    currState = state_symbol;
                    switchState();
                }
            }
        });
        // 数字->小写
        Button ditToLow = (Button) layerDigit.findViewById(R.id.digit_to_abc);
        ditToLow.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_low]) {
                    currState = state_low;
                    switchState();
                }
            }
        });

        // 数字->输入空格
        Button spaceDig = (Button) layerDigit.findViewById(R.id.digit_space);
        spaceDig.setTag(" ");
        spaceDig.setOnClickListener(this);

        deleteDig = (Button) layerDigit.findViewById(R.id.digit_delete);
        deleteDig.setTag(deleteTag);
        deleteDig.setOnTouchListener(this);
    }

    /** 初始化 特殊符号 版面 */
    private void initLayerSym() {
        layerSym = boardView.findViewById(R.id.layer_symbol);
        for (int i = 0, len = symbol.length; i < len; i++) {
            Button btn = ((Button) layerSym.findViewById(resIdsymbol[i]));

            StringBuilder sb = new StringBuilder();
            sb.append(symbol[i]);
            btn.setTextSize(key_txt_size);
            if (useBoldInSym) {
                btn.setTypeface(null, Typeface.BOLD);
            }
            btn.setText(sb);
            btn.setTag(sb);
            btn.setOnClickListener(this);
            btn.setOnTouchListener(this);
        }
        // 初始化功能按键的响应事件
        // 特殊符号->数字
        Button symToDig = (Button) layerSym.findViewById(R.id.symbol_row_four_1);
        symToDig.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_digit]) {
                    currState = state_digit;
                    switchState();
                }
            }
        });
        // 特殊符号->小写
        Button symToLow = (Button) layerSym.findViewById(R.id.symbol_row_four_3);
        symToLow.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enable[state_low]) {
                    currState = state_low;
                    switchState();
                }
            }
        });
        Button spaceSym = (Button) layerSym.findViewById(R.id.symbol_row_four_2);
        spaceSym.setTag(" ");
        spaceSym.setOnClickListener(this);

        deleteSym = (Button) layerSym.findViewById(R.id.symbol_row_three_delete);
        deleteSym.setTag(deleteTag);
        deleteSym.setOnTouchListener(this);
    }

    /**
     * 假如默认的界面没有启用的话 依次重新设置
     */
    void resetView() {
        // Fallback order is default, then upper case, lower case, digit; symbol is taken last
        // without checking its flag. Example: default digit and upper case both disabled gives
        // lower case.
        if (enable[state_default]) {
            currState = state_default;
        } else if (enable[state_cap]) {
            currState = state_cap;
        } else if (enable[state_low]) {
            currState = state_low;
        } else if (enable[state_digit]) {
            currState = state_digit;
        } else {
            currState = state_symbol;
        }
        switchState();
    }

    /**
     * Sets currState even for a disabled layer; switchState then changes visibility only if that
     * layer is enabled.
     */
    void setView(int state) {
        currState = state;
        switchState();
    }

    /**
     * 当前布局类型切换（大写、小写、数字、特殊符号）
     */
    private void switchState() {
        // Each case shows exactly one layer and hides the other three; when the layer's enable
        // flag is false, visibility stays as it was.
        switch (currState) {
        case state_cap:// 当前布局类型切换为大写
            if (enable[state_cap]) {
                layerUp.setVisibility(View.VISIBLE);
                layerLow.setVisibility(View.GONE);
                layerDigit.setVisibility(View.GONE);
                layerSym.setVisibility(View.GONE);
            }
            break;

        case state_low:
            if (enable[state_low]) {
                layerUp.setVisibility(View.GONE);
                layerLow.setVisibility(View.VISIBLE);
                layerDigit.setVisibility(View.GONE);
                layerSym.setVisibility(View.GONE);
            }
            break;

        case state_digit:
            if (enable[state_digit]) {
                layerUp.setVisibility(View.GONE);
                layerLow.setVisibility(View.GONE);
                layerDigit.setVisibility(View.VISIBLE);
                layerSym.setVisibility(View.GONE);
            }
            break;

        case state_symbol:
            if (enable[state_symbol]) {
                layerUp.setVisibility(View.GONE);
                layerLow.setVisibility(View.GONE);
                layerDigit.setVisibility(View.GONE);
                layerSym.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * 按键对应的动作（输入对应的文字）
     */
    @Override
    public void onClick(View view) {
        // Text goes in at the selection end, and -1 means the field has no cursor, so the key is
        // ignored. maxLength <= 0 means no limit; otherwise the key is refused once the text holds
        // maxLength characters, wherever the cursor sits.
        int currPos = ctd.getSelectionEnd();
        if (-1 != currPos) {
            // 最大输入长度范围内
            if (maxLength <= 0 || ctd.getText().length() < maxLength) {
                Editable text = ctd.getText();
                /*
                 * 把键盘原始值保存在对应View的tag里，这里读出，然后存入EditText里面
                 */

                char c = view.getTag().toString().charAt(0);

                // digitflag1 admits digits only, and digitflag2 admits digits and '.'. If both are
                // set, digitflag1 decides, so '.' is refused. A space is refused under either
                // flag.
                if (digitflag1&&!Character.isDigit(c)) {
                    return;
                }

                if (digitflag2 && !Character.isDigit(c)&&c!='.') {
                    return;
                }

                // The whole tag string is inserted and the cursor advances by one, which matches
                // because every key tag here is a single character.
                text.insert(currPos, view.getTag().toString());
                ctd.setSelection(currPos + 1);
            }
        }

    }

    /**
     * 长按删除键（设定）及按键提示条
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // True only for a delete-key ACTION_DOWN. Consuming that event makes the rest of the
        // gesture come back to this listener.
        boolean isPerformed = true;
        // 删除键功能
        if (deleteTag.equals(view.getTag())
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            // currState picks the delete Button of the layer being shown, which is swapped to its
            // pressed image; the digit layer uses its own drawable.
            Button btn = getCurrDeleteBtn();
            if (btn == deleteDig) {
                btn.setBackgroundResource(R.drawable.bew_key_dig_delete_clicked);
            } else {
                btn.setBackgroundResource(R.drawable.bew_key_delete_pressed);
            }
            // The flag is cleared before the thread starts. The loop posts one delete at once and
            // then one every delete_speed (100) ms, so holding for one second removes about ten
            // characters.
            isStopDelete = false;
            new Thread() {
                public void run() {
                    while (!isStopDelete) {
                        Message msg = deleteHandler
                                .obtainMessage(200);
                        deleteHandler.sendMessage(msg);
                        try {
                            // An interrupted sleep is ignored; only isStopDelete ends the loop.
                            Thread.sleep(delete_speed);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }.start();
        } else {
            switch (event.getAction()) {// 获取事件类型
            // 触摸键盘按键按下时
                case MotionEvent.ACTION_DOWN: {
                    int[] viewLoc = new int[2];
                    // 获取对应按键位置
                    view.getLocationOnScreen(viewLoc);
                    int width = view.getWidth();
                    // Centres the popup over the key. For a key at x 100, width 60, and a popup 80
                    // wide: left = 100 + 30 - 40 = 90, clamped to 0 near the screen edge.
                    int left = viewLoc[0] + width / 2 - popWidth / 2;// 获取应该显示的左边距
                    left = Math.max(0, left);// 不能比0小
                    int top = viewLoc[1] - popHeight;// 获取应该显示的上边距
                    // Lifts the popup bottom upHeightInPixel above the key top. For a key top at
                    // 500, popHeight 120 and a gap of 40: top = 500 - 120 - 40 = 340, clamped to
                    // 0.
                    top = Math.max(top - upHeightInPixel, 0);// 上边距最小值为0
                    // 保证提示条存在，否则会异常
                    if (hint != null) {
                        // The text comes from the tag, so it shows the key's shuffled character.
                        hintTxt.setText(view.getTag().toString());
                        hint.showAtLocation(popParent, Gravity.NO_GRAVITY, left,
                                top);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A delete key's ACTION_UP or ACTION_CANCEL fails the ACTION_DOWN test above and
                    // lands here. This is what stops the deletion loop and restores the normal
                    // background.
                    if (!isStopDelete) {
                        Button btn = getCurrDeleteBtn();
                        if (btn == deleteDig) {
                            btn.setBackgroundResource(R.drawable.bew_key_dig_delete_normal);
                        } else {
                            btn.setBackgroundResource(R.drawable.bew_key_delete_normal);
                        }
                        isStopDelete = true;
                    }
                    if (hint != null && hint.isShowing()) {
                        hint.dismiss();
                    }
                    break;
            }
            // 其余按键不拦截事件，返回false
            isPerformed = false;
        }
        return isPerformed;
    }

    /**
     * 删除EditText中当前保存的字符对象
     */
    private void deleteChar() {
        // Removes the character before the cursor: text "abc" with the cursor at 3 becomes "ab"
        // with the cursor at 2. A cursor at 0 or -1 changes nothing.
        int currPos = ctd.getSelectionEnd();
        // 光标前有字符时才删除
        if (-1 != currPos && 0 != currPos) {
            Editable text = ctd.getText();
            // 删除当前位置前的字符
            text.delete(currPos - 1, currPos);
            // 重新定位当前光标位置
            ctd.setSelection(currPos - 1);
        }
    }

    /**
     * 根据当前界面获取界面标识对应的删除按键引用
     *
     * @return 删除按键引用
     */
    private Button getCurrDeleteBtn() {
        Button btn;
        // Maps currState to that layer's delete Button; an unknown state falls back to the
        // upper-case one.
        switch (currState) {
        case state_cap:
            btn = deleteCap;
            break;
        case state_low:
            btn = deleteLow;
            break;
        case state_digit:
            btn = deleteDig;
            break;
        case state_symbol:
            btn = deleteSym;
            break;
        default:
            btn = deleteCap;
            break;
        }
        return btn;
    }

    /**
     * When true, onClick accepts only digit characters.
     */
    public void setdigit1(boolean digitFlag) {
        this.digitflag1 = digitFlag;
    }

    /**
     * When true, onClick accepts only digits and '.'; digitflag1 is checked first.
     */
    public void setdigit2(boolean digitFlag) {
        this.digitflag2 = digitFlag;
    }
}
