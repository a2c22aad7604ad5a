/*
 * Shows one order as a RecyclerView list whose rows all come from the same NewDate list: each
 * element's type field picks a header row (status, contact, address), a goods row (cover, title,
 * spec, price, count) or a footer row (discount, amount paid, order number, time, remark,
 * invoice). getItemViewType maps that field to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by reading the same element again. Every row uses
 * the inner ViewHolder, which caches child views by id, so rebinding a recycled row skips
 * findViewById.
 */
package com.example.daoyidao.haifu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.app.AppService;
import com.example.daoyidao.haifu.bean.NewDate;
import com.example.daoyidao.haifu.utils.BigDecimalUtil;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.github.cchao.MoneyView;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String TAG = "OrderAdapter";
    /**
     * Replaced by the caller's list in the constructor and not copied, so the caller's later edits
     * to that list show up only after the adapter is notified.
     */
    private List<NewDate> list = new ArrayList<NewDate>();
    /**
     * The view-type codes equal the NewDate type values 1, 2 and 3 they are mapped from, so for
     * known types getItemViewType returns the type value unchanged.
     */
    private final int HEAD = 0x0001;
    private final int ITEM = 0x0002;
    private final int FOOT = 0x0003;
    private OrderAdapter.itemClickListeren listeren;
    private MyOkHttp mMyOkhttp;
    AppContext app = AppContext.getInstance();
    private AlertDialog alertDialog;
    private PromptDialog promptDialog;

    /**
     * Takes the network client from the AppContext singleton, so the adapter must be built after
     * AppContext.onCreate has set that instance.
     */
    public OrderDetailsAdapter(Context context, List<NewDate> list) {
        this.context = context;
        this.list = list;
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 to 3 yields 0, for which onCreateViewHolder inflates nothing and
        // returns null.
        switch (list.get(position).getType()) {
            case 1:
                return HEAD;
            case 2:
                return ITEM;
            case 3:
                return FOOT;
            default:
                return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case HEAD:
                //加载itemHeader对应的布局
                holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_head_details, parent, false));
                break;
            case ITEM:
                //加载item对应的布局
                holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_details, parent, false));
                break;
            case FOOT:
                //加载footItem对应的布局
                holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_foot_details, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder  holder, int position) {
        final ViewHolder viewHolder;

        // The cast holds because onCreateViewHolder only ever creates the inner ViewHolder.
        viewHolder = (ViewHolder) holder;

        if (getItemViewType(position) == HEAD) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Status codes map to labels: 1 awaiting payment, 2 cancelled, 3 refunded, 4 awaiting
            // shipment, 5 awaiting receipt, 6 completed. Only 6 also swaps the status image, and
            // an unknown code leaves both views unchanged.
            if (list.get(position).getOrderStatus() == 1) {
                ((TextView)viewHolder.getView(R.id.orderStatus)).setText("待支付");
            } else if (list.get(position).getOrderStatus() == 2) {
                ((TextView)viewHolder.getView(R.id.orderStatus)).setText("已取消");
            } else if (list.get(position).getOrderStatus() == 3) {
                ((TextView)viewHolder.getView(R.id.orderStatus)).setText("已退款");
            } else if (list.get(position).getOrderStatus() == 4) {
                ((TextView)viewHolder.getView(R.id.orderStatus)).setText("待发货");
            } else if (list.get(position).getOrderStatus() == 5) {
                ((TextView)viewHolder.getView(R.id.orderStatus)).setText("待收货");
            } else if (list.get(position).getOrderStatus() == 6) {

                ((TextView)viewHolder.getView(R.id.orderStatus)).setText("交易完成");
                ((ImageView)viewHolder.getView(R.id.orderStatusImage)).setImageDrawable(context.getResources().getDrawable(R.mipmap.details2));
            }
            ((TextView)viewHolder.getView(R.id.name)).setText(list.get(position).getContactPeople() + "  " + list.get(position).getContactMobile());
            ((TextView)viewHolder.getView(R.id.address)).setText(list.get(position).getReceiptAddress());
        } else if(getItemViewType(position) == ITEM) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // A cover is loaded only for a non-null, non-empty path, which is appended to the
            // image host, e.g. "a/b.jpg" becomes http_img + "a/b.jpg". The placeholder also serves
            // as the error image, and centerCrop fills the view.
            if (list.get(position).getImage() != null&&!list.get(position).getImage().equals("")) {
                String img = AppService.http_img+list.get(position).getImage();
                Glide.with(context).load(img)
                        .apply(new RequestOptions().placeholder(R.mipmap.main_1_default_picture).error(R.mipmap.main_1_default_picture).dontAnimate().centerCrop())
                        .into((ImageView) viewHolder.getView(R.id.goodCoverPicture));
            } else {//没有封面: 停下复用行的旧请求, 显示默认图
                // Clearing comes before setting the resource, so a request still running for the
                // row's previous item cannot finish later and overwrite the default picture.
                Glide.with(context).clear((ImageView) viewHolder.getView(R.id.goodCoverPicture));
                ((ImageView) viewHolder.getView(R.id.goodCoverPicture)).setImageResource(R.mipmap.main_1_default_picture);
            }
            ((TextView)viewHolder.getView(R.id.goodName)).setText(list.get(position).getTitle());
            ((TextView)viewHolder.getView(R.id.goodNounName)).setText("包装规格："+list.get(position).getSpecification());
            ((MoneyView)viewHolder.getView(R.id.total_price)).setMoneyText(BigDecimalUtil.div(list.get(position).getPrice(),"100",2));
            ((TextView)viewHolder.getView(R.id.number)).setText("X" + list.get(position).getNumber());
        } else if(getItemViewType(position) == FOOT) {
            ((TextView)viewHolder.getView(R.id.preferential)).setText("¥"+BigDecimalUtil.div(list.get(position).getGradePrice(),"100", 2));
            ((TextView)viewHolder.getView(R.id.subtotal)).setText("¥"+BigDecimalUtil.div(list.get(position).getPayPrice(),"100", 2));
            ((TextView)viewHolder.getView(R.id.orderNo)).setText(list.get(position).getOrderNo());
            ((TextView)viewHolder.getView(R.id.time)).setText(StringUtils.getDateTimeMillisecond(Long.valueOf(list.get(position).getOrderTime())));
            ((TextView)viewHolder.getView(R.id.remark)).setText(list.get(position).getRemark());
            // Invoice type 1 is personal and 2 is company; any other value shows the default
            // label.
            if (list.get(position).getInvoiceType() == 1) {
                ((TextView)viewHolder.getView(R.id.invoiceType)).setText("个人发票");
            } else if(list.get(position).getInvoiceType() == 2){
                ((TextView)viewHolder.getView(R.id.invoiceType)).setText("单位发票");
            } else {
                ((TextView)viewHolder.getView(R.id.invoiceType)).setText("默认");
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            super(convertView);
        }

        /**
         * Looks a child view up once and keeps it in the SparseArray by id. A missing id stores
         * null, so it is searched again on every call. The generic return is an unchecked cast, so
         * asking for the wrong view type fails with ClassCastException at the caller.
         */
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    public void setItemOnClick(OrderAdapter.itemClickListeren listeren) {
        this.listeren = listeren;
    }

    /**
     * Callback shape with one method per row kind, each given the adapter position.
     */
    public interface itemClickListeren {
        void headItemClick(int position);

        void itemClick(int position);

        void footItemClick(int position);
    }
}
