/*
 * Shows the goods of an order being confirmed as rows with a cover image, name, spec, price and
 * quantity. Each row's plus and minus buttons pass the row position, its quantity view and the
 * item list to a ModifyCountInterface callback. Tapping the quantity opens a dialog that steps or
 * accepts a typed quantity between 1 and the item's stock. On confirm it writes the new number
 * into the item, calls doUpdate and redraws that row.
 */
package com.example.daoyidao.haifu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.bean.FirmOrderBean;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.UtilTool;
import com.example.daoyidao.haifu.utils.UtilsLog;
import com.example.daoyidao.haifu.view.BaseRecyclerAdapter;
import com.github.cchao.MoneyView;

import java.util.LinkedList;
import java.util.List;

//订单确认页面的商品列表适配器
public class FirmOrderAdapter extends BaseRecyclerAdapter<FirmOrderBean.FirmOrderData.OrdersGoodsList, FirmOrderAdapter.MyViewHolder> {
    /**
     * Kept separately from the base class context; Glide and the dialog use it.
     */
    private Context context;
    /**
     * Must be set through setModifyCountInterface before any row button is tapped, since the click
     * handlers call it with no null check.
     */
    private ModifyCountInterface modifyCountInterface;
    /**
     * Working quantity of the open dialog, shared by its plus and minus handlers; showDialog
     * resets it from the item each time.
     */
    private int count = 0;

    /**
     * The host supplies the actual quantity changes; the adapter only reports which row and view
     * were touched.
     */
    public interface ModifyCountInterface {
        // 增加操作
        void doIncrease(int position, View showCountLayout, List<FirmOrderBean.FirmOrderData.OrdersGoodsList> mList);
        // 删减操作
        void doDecrease(int position, View showCountLayout, List<FirmOrderBean.FirmOrderData.OrdersGoodsList> mList);
        // 修改操作
        void doUpdate(int position, View showCountLayout, FirmOrderBean.FirmOrderData.OrdersGoodsList child,
                      List<FirmOrderBean.FirmOrderData.OrdersGoodsList> mList);
    }

    public FirmOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The raw LinkedList goes unchecked to the base class as the backing item list.
     */
    public FirmOrderAdapter(Context mContext, LinkedList mItemList) {
        super(mContext, mItemList);
        this.context = mContext;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface){
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.firm_order_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Stored so the holder's row click and long-click callbacks report the position this row
        // was last bound to.
        holder.position = position;
        // The bean holds only a relative picture path, so the fixed host prefix is added here; the
        // placeholder covers loading and failure.
        String img = "http://images.example/" + mItemLists.get(position).goodCoverPicture;
        Glide.with(context).
                load(img).
                apply(new RequestOptions().
                        placeholder(R.mipmap.main_1_default_picture).
                        error(R.mipmap.main_1_default_picture).
                        dontAnimate().
                        centerCrop()).
                into(holder.img);
        holder.text_title.setText(mItemLists.get(position).goodName);
        holder.specifications.setText(mItemLists.get(position).goodNounName);
        // The stored price is divided by 100 to two decimal places, so 1999 shows as 19.99.
        holder.total_price.setMoneyText(BigDecimalUtil.div(mItemLists.get(position).goodNounPrice, "100", 2));
        // Converted to a String, because setText with a bare int would treat it as a string
        // resource id.
        holder.goods_Num.setText(""+mItemLists.get(position).number);
        holder.increase_goods_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is the index handed to the callback.
                modifyCountInterface.doIncrease(position, holder.goods_Num, mItemLists);
            }
        });
        holder.reduce_goodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position,holder.goods_Num, mItemLists);
            }
        });
        holder.goods_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position,holder.goods_Num,mItemLists.get(position),mItemLists);
            }
        });
    }

    /**
     * The dialog edits child in place and passes list through to doUpdate untouched.
     */
    private void showDialog(final int Position, final View showCountView, final FirmOrderBean.FirmOrderData.OrdersGoodsList child, final List<FirmOrderBean.FirmOrderData.OrdersGoodsList> list){
        android.support.v7.app.AlertDialog.Builder alertDialog_Builder = new android.support.v7.app.AlertDialog.Builder(context);
        // Inflated with no parent because the dialog supplies the container when setView attaches
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_num, null);
        final android.support.v7.app.AlertDialog dialog = alertDialog_Builder.create();
        dialog.setView(view);
        // The dialog starts from the item's current quantity, not from any value left by an
        // earlier dialog.
        count = child.getNumber();
        final EditText num = (EditText) view.findViewById(R.id.dialog_num);
        num.setText("" + count);
        // The keyboard is requested only once the dialog is visible, for the row's quantity view.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UtilTool.showKeyboard(context,showCountView);
            }
        });
        TextView increase = (TextView) view.findViewById(R.id.dialog_increaseNum);
        TextView DeIncrease = (TextView) view.findViewById(R.id.dialog_reduceNum);
        TextView pButton = (TextView) view.findViewById(R.id.dialog_Pbutton);
        TextView nButton = (TextView) view.findViewById(R.id.dialog_Nbutton);
        nButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text decides the result, not count; empty or non-numeric input falls
                // to 0 and is rejected below.
                int number;
                try {
                    number = Integer.parseInt(num.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // 输入为空或无效时按0处理
                    number = 0;
                }
                // Zero closes the dialog with a warning and leaves the item unchanged.
                if (number == 0) {
                    ToastUtil.showShort(context, "数量少于1无法修改!");
                    dialog.dismiss();
                }else if (number<=child.stock){
                    // Accepted range reaches up to child.stock inclusive; a value over stock shows
                    // a warning and keeps the dialog open for another try.
                    UtilsLog.i("数量="+number);
                    num.setText(String.valueOf(number));
                    // The item is changed before doUpdate so the callback already sees the new
                    // number in child and in list.
                    child.setNumber(number);
                    modifyCountInterface.doUpdate(Position,showCountView,child,list);
                    // Rebinding the row makes its quantity button show the new number.
                    notifyItemChanged(Position);
                    dialog.dismiss();
                } else {
                    ToastUtil.showShort(context, "数量不能超过库存!");
                }
            }
        });
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps first, then undoes the step if it passes stock: with stock 5 and count 5,
                // count goes to 6, fails the check and returns to 5 with a warning. It steps
                // count, so any text typed in the field is replaced.
                count++;
                if (count <= child.stock) {
                    num.setText(String.valueOf(count));
                } else {
                    count--;
                    ToastUtil.showShort(context, "数量不能超过库存!");
                }
            }
        });
        DeIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor is 1; at 1 a tap only shows a warning.
                if (count > 1) {
                    count--;
                    num.setText(String.valueOf(count));
                } else {
                    ToastUtil.showShort(context, "数量不能少于1!");
                }
            }
        });
        dialog.show();
    }

    /**
     * Whole-row taps and long presses go to the base class listener with the stored position; the
     * quantity buttons have their own handlers.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        ImageView img;
        TextView text_title;
        TextView specifications;
        MoneyView total_price;
        Button reduce_goodsNum;
        Button goods_Num,increase_goods_Num;
        int position;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            text_title = (TextView) view.findViewById(R.id.text_title);
            specifications = (TextView) view.findViewById(R.id.specifications);
            total_price = (MoneyView) view.findViewById(R.id.total_price);
            reduce_goodsNum = (Button) view.findViewById(R.id.reduce_goodsNum);
            goods_Num = (Button) view.findViewById(R.id.goods_Num);
            increase_goods_Num = (Button) view.findViewById(R.id.increase_goods_Num);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            // With no listener the long press is not consumed, so default handling proceeds.
            return false;
        }
    }
}
