/*
 * Models one order as a mutable bean: private fields reached only through paired getters and
 * setters, plus the nested OrderItemList class for each goods line of the order. Nothing is
 * computed, converted or validated here, so a value read back is exactly the value last stored.
 * Any field never set keeps its Java default: null for the boxed Integer, String and list fields,
 * and 0 for the primitive long times. OrderListJavaBean carries a list of these orders, and each
 * order carries its items in orderItemList.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class structure; adding, removing or retyping fields changes that value, and previously
 * serialized copies then fail to deserialize with InvalidClassException.
 */
public class OrderListInfoJava implements Serializable {

	private Integer id;//id
	private String order_num;//订单号
	private Integer user_id;//订单发起人id
	private String user_name;//订单发起人
	private Integer harvest_address_id;//收货地址id
	private String harvest_name;//收货人
	private String harvest_mobile;//收货人手机号
	private String harvest_address_detail;//详细收货地址
	/**
	 * The amount fields from order_amount to two_total are boxed Integers with no unit stated
	 * here; check them for null before doing arithmetic, because unboxing a null Integer throws
	 * NullPointerException.
	 */
	private Integer order_amount;//订单金额
	private  Integer freight_fee;//运费金额
	private Integer pay_amount;//实际支付金额
	private Integer distribute_total;//此单任务分销金额合计
	private Integer one_total;//一级分销者可获取佣金合计
	private Integer two_total;//二级分销者可获取佣金合计
	private Integer pay_type;//支付方式1，微信；2：余额
	/**
	 * pay_time, add_time, upd_time and end_time are primitive longs that read 0 when unset,
	 * whereas confirm_time and apply_time are Integers that read null, so the two groups need
	 * different empty checks.
	 */
	private long pay_time;//支付时间
	/**
	 * Compare status codes with equals or after unboxing, not with == between two Integer objects;
	 * that tests identity and only happens to work for values inside the Integer cache of -128 to
	 * 127.
	 */
	private Integer status;//订单状态
	private Integer distribution_status;//分销状态（1：进行中，2：未分销，3：已结束）
	private long add_time;//添加时间
	private long upd_time;//修改时间
	private long end_time;//完成时间
	private Integer confirm_time;//确认收货时间
	private String refund_reason;//退款原因
	private Integer apply_time;//申请退款时间
	private Integer is_invoice;//是否开具发票1：是，2：否
	private String express_number;//物流单号
	private String remarks;//备注信息
	/**
	 * An Integer code here, while OrderItemList declares its own mark as a String.
	 */
	private Integer mark;//标记：0,普通,1,分销,2,拼团
	private Integer points;//订单积分
	private  Integer usepoints;
	private String createBy;
	private String createTime;
	private String updateBy;
	private String updateTime;
	private String remark;
	private String searchValue;
	/**
	 * Kept as an Integer, whereas ProjectRunFee declares coupon_discount as a String.
	 */
	private  Integer coupon_discount;

	//列表显示
	private ArrayList<OrderItemList> orderItemList;
	/**
	 * couponList and orderCouponList are plain Strings that nothing in this class parses, unlike
	 * ProjectRunFee, which holds its orderCouponList as a typed list.
	 */
	private String couponList;//优惠券
	private String orderCouponList;
	private String originalPrice;
	private String postFeeText;


	private Integer canReturn;

	/**
	 * The field has no initializer, so this returns null until setCanReturn is called; a check
	 * like getCanReturn() == 1 then throws NullPointerException on unboxing.
	 */
	public Integer getCanReturn() {
		return canReturn;
	}

	public void setCanReturn(Integer canReturn) {
		this.canReturn = canReturn;
	}

	/**
	 * The String accessors from here to getRemark store and return the reference exactly as given,
	 * with no trimming, defaulting or null replacement, so an absent value stays null.
	 */
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
	public String getSearchValue() {
		return searchValue;
	}


	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getCreateBy() {
		return createBy;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * remark is a separate field from remarks further down; each has its own accessors, and
	 * setting one leaves the other unchanged.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}

	/**
	 * Takes a boxed Integer, so passing null clears the id instead of failing.
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getId() {
		return id;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getOrder_num() {
		return order_num;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_name() {
		return user_name;
	}

	public void setHarvest_address_id(Integer harvest_address_id) {
		this.harvest_address_id = harvest_address_id;
	}
	public Integer getHarvest_address_id() {
		return harvest_address_id;
	}

	public void setHarvest_name(String harvest_name) {
		this.harvest_name = harvest_name;
	}
	public String getHarvest_name() {
		return harvest_name;
	}

	public void setHarvest_mobile(String harvest_mobile) {
		this.harvest_mobile = harvest_mobile;
	}
	public String getHarvest_mobile() {
		return harvest_mobile;
	}

	public void setHarvest_address_detail(String harvest_address_detail) {
		this.harvest_address_detail = harvest_address_detail;
	}
	public String getHarvest_address_detail() {
		return harvest_address_detail;
	}

	/**
	 * Nothing links order_amount, freight_fee and pay_amount: each setter stores only its own
	 * field, so a caller that changes one total must update the related ones itself.
	 */
	public void setOrder_amount(Integer order_amount) {
		this.order_amount = order_amount;
	}
	public Integer getOrder_amount() {
		return order_amount;
	}

	public void setFreight_fee(Integer freight_fee) {
		this.freight_fee = freight_fee;
	}
	public Integer getFreight_fee() {
		return freight_fee;
	}
	public void setPay_amount(Integer pay_amount) {
		this.pay_amount = pay_amount;
	}
	public Integer getPay_amount() {
		return pay_amount;
	}

	public void setDistribute_total(Integer distribute_total) {
		this.distribute_total = distribute_total;
	}
	public Integer getDistribute_total() {
		return distribute_total;
	}

	public void setOne_total(Integer one_total) {
		this.one_total = one_total;
	}
	public Integer getOne_total() {
		return one_total;
	}

	public void setTwo_total(Integer two_total) {
		this.two_total = two_total;
	}
	public Integer getTwo_total() {
		return two_total;
	}

	public void setPay_type(Integer pay_type) {
		this.pay_type = pay_type;
	}
	public Integer getPay_type() {
		return pay_type;
	}

	/**
	 * Takes a primitive long, so passing a null Long fails with NullPointerException during
	 * unboxing at the call site, before the method runs.
	 */
	public void setPay_time(long pay_time) {
		this.pay_time = pay_time;
	}
	public long getPay_time() {
		return pay_time;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getStatus() {
		return status;
	}

	public void setDistribution_status(Integer distribution_status) {
		this.distribution_status = distribution_status;
	}
	public Integer getDistribution_status() {
		return distribution_status;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public long getAdd_time() {
		return add_time;
	}

	public void setUpd_time(long upd_time) {
		this.upd_time = upd_time;
	}
	public long getUpd_time() {
		return upd_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public long getEnd_time() {
		return end_time;
	}

	public void setConfirm_time(Integer confirm_time) {
		this.confirm_time = confirm_time;
	}
	public Integer getConfirm_time() {
		return confirm_time;
	}

	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}
	public String getRefund_reason() {
		return refund_reason;
	}
	public void setApply_time(Integer apply_time) {
		this.apply_time = apply_time;
	}
	public Integer getApply_time() {
		return apply_time;
	}

	/**
	 * Stores any Integer as given; only 1 and 2 carry the meanings listed on the field, and other
	 * values are not rejected.
	 */
	public void setIs_invoice(Integer is_invoice) {
		this.is_invoice = is_invoice;
	}
	public Integer getIs_invoice() {
		return is_invoice;
	}

	public void setExpress_number(String express_number) {
		this.express_number = express_number;
	}
	public String getExpress_number() {
		return express_number;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getRemarks() {
		return remarks;
	}
	/**
	 * Accepts any Integer; the three codes listed on the field are not enforced.
	 */
	public void setMark(Integer mark) {
		this.mark = mark;
	}
	public Integer getMark() {
		return mark;
	}
	public void setPoints(Integer points) {
		this.points = points;
	}
	public Integer getPoints() {
		return points;
	}

	public void setUsepoints(Integer usepoints) {
		this.usepoints = usepoints;
	}
	public Integer getUsepoints() {
		return usepoints;
	}


	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes made through
	 * either reference are seen by both.
	 */
	public void setOrderItemList(ArrayList<OrderItemList> orderItemList) {
		this.orderItemList = orderItemList;
	}
	/**
	 * Returns the stored list, or null when none was set, so check it before iterating.
	 */
	public ArrayList<OrderItemList> getOrderItemList() {
		return orderItemList;
	}

	public void setCouponList(String couponList) {
		this.couponList = couponList;
	}
	public String getCouponList() {
		return couponList;
	}

	public void setOrderCouponList(String orderCouponList) {
		this.orderCouponList = orderCouponList;
	}
	public String getOrderCouponList() {
		return orderCouponList;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}


	public void setPostFeeText(String postFeeText) {
		this.postFeeText = postFeeText;
	}
	public String getPostFeeText() {
		return postFeeText;
	}

	public void setCoupon_discount(Integer coupon_discount) {
		this.coupon_discount = coupon_discount;
	}
	public Integer getCoupon_discount() {
		return coupon_discount;
	}


	/**
	 * A non-static inner class, so every item holds a hidden reference to an OrderListInfoJava:
	 * creating one needs an outer instance, as in order.new OrderItemList(), and serializing an
	 * item also writes the whole enclosing order. Its fields and accessors follow the same
	 * store-and-return pattern as the outer class.
	 */
	public class OrderItemList implements Serializable{
		private Integer id;//id
		private Integer add_user;//申请人
		private String title;//标题
		private String mark;//备注
		private Integer goods_id;//商品id
		private Integer order_id;//订单id
		private String cover;//商品封面图
		private Integer goods_num;//商品购买数量
		private String show_pic;//商品详情图
		private String description;//商品简介
		/**
		 * price and sale_price are Integers with no unit stated; nothing here derives sale_price
		 * from price and goods_num, and both are stored as supplied.
		 */
		private Integer price;//商品单价
		private Integer sale_price;//销售总价
		private String category_id;//所述分类ID
		/**
		 * total_num, sale_num, view_num and share_num are Strings, unlike the Integer goods_num,
		 * so they must be parsed before any arithmetic.
		 */
		private String total_num;//规格数
		private String is_top;//是否推荐
		private String is_new;//是否新品
		private Integer unit;//单位ID
		private Integer volume;//容量ID
		private String brand;//品牌
		private String local;//产地
		private String goods_Integerro;//成分
		private String goods_rule;//规格
		private String goods_matter;//商品包装清单
		private String goods_intro;//产品介绍
		private String sale_num;//销量
		/**
		 * A String here, while the order's own freight_fee is an Integer.
		 */
		private String freight_fee;//运费
		private String view_num;//浏览量
		private String share_num;//分享量
		private Integer one_bili;//一级抽成比例
		private Integer two_bili;//二级抽成比例
		private String status;//状态
		/**
		 * add_time is a primitive long that reads 0 when unset, while upd_time is a String that
		 * reads null.
		 */
		private long add_time;//添加时间
		private String upd_user;//最后操作者
		private String upd_time;//修改时间
		private String searchValue;
		private String createBy;
		private String createTime;
		private String updateBy;
		private String updateTime;
		private String remark;
		private String isCustomer;//是否自定义
		private String ids;//自定义Ids
		private Integer points;//可抵扣积分
		private String points_mark;//积分备注
		private Integer distribute_price;//分销价
		private String orderBy;
		private Integer points_value;//积分价值
		/**
		 * The only field in this class with an initializer, so getIsIntegral returns 0 rather than
		 * null on a fresh item; setIsIntegral(null) still stores null.
		 */
		private Integer isIntegral = 0; //是否显示 积分兑换商品 1显示
		/**
		 * Has no default, so getIs_comment returns null until a value is set.
		 */
		private Integer is_comment; //是否评价
		public Integer getIs_comment() {
			return is_comment;
		}

		public void setIs_comment(Integer is_comment) {
			this.is_comment = is_comment;
		}
		public Integer getIsIntegral() {
			return isIntegral;
		}

		public void setIsIntegral(Integer isIntegral) {
			this.isIntegral = isIntegral;
		}

		/**
		 * searchValue through remark repeat the outer order's property names but are separate
		 * fields on each item, so setting them on the order does not touch its items.
		 */
		public void setSearchValue(String searchValue) {
			this.searchValue = searchValue;
		}
		public String getSearchValue() {
			return searchValue;
		}


		public void setCreateBy(String createBy) {
			this.createBy = createBy;
		}
		public String getCreateBy() {
			return createBy;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getCreateTime() {
			return createTime;
		}

		public void setUpdateBy(String updateBy) {
			this.updateBy = updateBy;
		}
		public String getUpdateBy() {
			return updateBy;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public String getUpdateTime() {
			return updateTime;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getRemark() {
			return remark;
		}

		/**
		 * The item's own id, stored independently of order_id.
		 */
		public void setId(Integer id) {
			this.id = id;
		}
		public Integer getId() {
			return id;
		}

		public void setGoods_id(Integer goods_id) {
			this.goods_id = goods_id;
		}
		public Integer getGoods_id() {
			return goods_id;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}
		public String getCover() {
			return cover;
		}

		public void setShow_pic(String show_pic) {
			this.show_pic = show_pic;
		}
		public String getShow_pic() {
			return show_pic;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		public String getDescription() {
			return description;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public String getCategory_id() {
			return category_id;
		}

		public void setPrice(Integer price) {
			this.price = price;
		}
		public Integer getPrice() {
			return price;
		}

		public void setSale_price(Integer sale_price) {
			this.sale_price = sale_price;
		}
		public Integer getSale_price() {
			return sale_price;
		}

		public void setDistribute_price(Integer distribute_price) {
			this.distribute_price = distribute_price;
		}
		public Integer getDistribute_price() {
			return distribute_price;
		}

		public void setIs_top(String is_top) {
			this.is_top = is_top;
		}
		public String getIs_top() {
			return is_top;
		}

		public void setIs_new(String is_new) {
			this.is_new = is_new;
		}
		public String getIs_new() {
			return is_new;
		}

		public void setUnit(Integer unit) {
			this.unit = unit;
		}
		public Integer getUnit() {
			return unit;
		}

		public void setVolume(Integer volume) {
			this.volume = volume;
		}
		public Integer getVolume() {
			return volume;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}
		public String getBrand() {
			return brand;
		}

		public void setLocal(String local) {
			this.local = local;
		}
		public String getLocal() {
			return local;
		}

		public void setGoods_Integerro(String goods_Integerro) {
			this.goods_Integerro = goods_Integerro;
		}
		public String getGoods_Integerro() {
			return goods_Integerro;
		}

		public void setGoods_rule(String goods_rule) {
			this.goods_rule = goods_rule;
		}
		public String getGoods_rule() {
			return goods_rule;
		}

		public void setGoods_matter(String goods_matter) {
			this.goods_matter = goods_matter;
		}
		public String getGoods_matter() {
			return goods_matter;
		}

		public void setTotal_num(String total_num) {
			this.total_num = total_num;
		}
		public String getTotal_num() {
			return total_num;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}

		public void setSale_num(String sale_num) {
			this.sale_num = sale_num;
		}
		public String getSale_num() {
			return sale_num;
		}

		public void setFreight_fee(String freight_fee) {
			this.freight_fee = freight_fee;
		}
		public String getFreight_fee() {
			return freight_fee;
		}

		public void setView_num(String view_num) {
			this.view_num = view_num;
		}
		public String getView_num() {
			return view_num;
		}

		public void setShare_num(String share_num) {
			this.share_num = share_num;
		}
		public String getShare_num() {
			return share_num;
		}

		public void setOne_bili(Integer one_bili) {
			this.one_bili = one_bili;
		}
		public Integer getOne_bili() {
			return one_bili;
		}

		public void setTwo_bili(Integer two_bili) {
			this.two_bili = two_bili;
		}
		public Integer getTwo_bili() {
			return two_bili;
		}

		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}
		public long getAdd_time() {
			return add_time;
		}

		public void setAdd_user(Integer add_user) {
			this.add_user = add_user;
		}
		public Integer getAdd_user() {
			return add_user;
		}

		public void setUpd_time(String upd_time) {
			this.upd_time = upd_time;
		}
		public String getUpd_time() {
			return upd_time;
		}

		public void setUpd_user(String upd_user) {
			this.upd_user = upd_user;
		}
		public String getUpd_user() {
			return upd_user;
		}
		public void setMark(String mark) {
			this.mark = mark;
		}
		public String getMark() {
			return mark;
		}

		public void setIsCustomer(String isCustomer) {
			this.isCustomer = isCustomer;
		}
		public String getIsCustomer() {
			return isCustomer;
		}

		public void setIds(String ids) {
			this.ids = ids;
		}
		public String getIds() {
			return ids;
		}

		/**
		 * points, points_value and points_mark are stored independently; no conversion between
		 * points and value happens here.
		 */
		public void setPoints(Integer points) {
			this.points = points;
		}
		public Integer getPoints() {
			return points;
		}

		public void setPoints_mark(String points_mark) {
			this.points_mark = points_mark;
		}
		public String getPoints_mark() {
			return points_mark;
		}

		public void setPoints_value(Integer points_value) {
			this.points_value = points_value;
		}
		public Integer getPoints_value() {
			return points_value;
		}


		public void setOrderBy(String orderBy) {
			this.orderBy = orderBy;
		}
		public String getOrderBy() {
			return orderBy;
		}

		public void setGoods_intro(String goods_intro) {
			this.goods_intro = goods_intro;
		}
		public String getGoods_intro() {
			return goods_intro;
		}

		/**
		 * Stores any order id as given; it is not checked against the id of the enclosing
		 * OrderListInfoJava instance.
		 */
		public void setOrder_id(Integer order_id) {
			this.order_id = order_id;
		}
		public Integer getOrder_id() {
			return order_id;
		}

		/**
		 * Accepts any Integer, including null, zero or negative counts; no quantity rule is
		 * enforced here.
		 */
		public void setGoods_num(Integer goods_num) {
			this.goods_num = goods_num;
		}
		public Integer getGoods_num() {
			return goods_num;
		}


	}
}
