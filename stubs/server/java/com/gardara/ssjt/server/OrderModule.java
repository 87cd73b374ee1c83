// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The members' orders (act=order). Orders are made at checkout, one per store; their state moves
 * as the calls say. Payment is billing and is never done by a call: only a test marks an order paid.
 */
public final class OrderModule {
  /** Order states, as order_state codes. */
  public static final int CANCELED = 0, UNPAID = 10, PAID = 20, SHIPPED = 30, FINISHED = 40;
  private final Mall mall;
  public final List<Order> orders = new ArrayList<>();

  /** One goods line of an order. */
  public static final class Item {
    public final String goodsId, name, price, image;
    public final int num;

    public Item(String goodsId, String name, String price, String image, int num) {
      this.goodsId = goodsId;
      this.name = name;
      this.price = price;
      this.image = image;
      this.num = num;
    }
  }

  /** One order of one store. */
  public static final class Order {
    public final String orderId, orderSn, paySn, storeId;
    public final User user;
    public final List<Item> items;
    public final String shippingFee, amount;
    public final long addTime = System.currentTimeMillis() / 1000;
    public int state = UNPAID;
    public long finishedTime;
    public boolean evaluated;

    Order(String orderId, String orderSn, String paySn, User user, String storeId, List<Item> items,
        String shippingFee, String amount) {
      this.orderId = orderId;
      this.orderSn = orderSn;
      this.paySn = paySn;
      this.user = user;
      this.storeId = storeId;
      this.items = items;
      this.shippingFee = shippingFee;
      this.amount = amount;
    }
  }

  OrderModule(Mall mall) {
    this.mall = mall;
  }

  /** A new unpaid order of the store's goods; its amount is the goods plus the shipping fee. */
  public Order create(User user, String storeId, List<Item> items, String shippingFee, String paySn) {
    double total = Double.parseDouble(shippingFee);
    for (Item item : items) total += Double.parseDouble(item.price) * item.num;
    String id = String.valueOf(orders.size() + 1);
    Order order = new Order(id, "2026" + (100000 + orders.size() + 1), paySn, user, storeId, items,
        shippingFee, String.format("%.2f", total));
    orders.add(order);
    return order;
  }

  /** The member's order of that id, or null. */
  public Order find(User user, String orderId) {
    for (Order o : orders) if (o.user == user && o.orderId.equals(orderId)) return o;
    return null;
  }
}
