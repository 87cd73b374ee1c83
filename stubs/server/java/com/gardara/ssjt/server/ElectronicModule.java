// Stand-in for the bank's electronic account behind the mall's platform API (billing, stubs/server):
// it opens no account and moves no money; its pages answer that nothing was done (unpaid).
package com.gardara.ssjt.server;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/**
 * act=user&op=cccb_member_electronic_*: the balance as JSON, and the bank's pages (account opening,
 * account centre, top up, withdraw, card binding, change and unbinding) as HTML in {@code data}.
 */
public final class ElectronicModule {
  /** member_id to the balance the bank reports, "0.00" unless set (by a test). */
  public final Map<String, String> balances = new HashMap<>();

  ElectronicModule(Mall mall) {
    mall.route("user", "cccb_member_electronic_open", this::open);
    mall.route("user", "cccb_member_electronic_balance", this::balance);
    String[][] pages = {{"center", "电子账户中心"}, {"chongzhi", "电子账户充值"}, {"tixian", "电子账户提现"},
        {"card_banding", "电子账户银行卡绑定"}, {"jiesuankabiangeng", "电子账户银行卡变更"}, {"card_jiebang", "电子账户银行卡解绑"}};
    for (String[] p : pages) mall.route("user", "cccb_member_electronic_" + p[0], req -> bankPage(req, p[0], p[1]));
  }

  public String balance(User user) {
    String balance = balances.get(user.memberId);
    return balance == null ? "0.00" : balance;
  }

  /** token; the bank's account-opening page. */
  MockResponse open(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if ("1".equals(user.isElectronic)) return Reply.error("电子账户已开通");
    return html("电子账户开通", "银行开户服务暂不可用,电子账户未开通。");
  }

  /** token; data: {balance}. */
  MockResponse balance(Request req) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (!"1".equals(user.isElectronic)) return Reply.error("您还没有开通电子账户");
    return Reply.json(Reply.obj("error_code", "0", "data_type", "json", "data", Reply.obj("balance", balance(user))));
  }

  /** token, amount (top up and withdraw); the bank's page, which does nothing. */
  MockResponse bankPage(Request req, String op, String title) {
    User user = req.user();
    if (user == null) return Reply.notLoggedIn(req);
    if (!"1".equals(user.isElectronic)) return Reply.error("您还没有开通电子账户");
    if (!op.equals("chongzhi") && !op.equals("tixian")) return html(title, "银行服务暂不可用,未办理。");
    BigDecimal amount;
    try {
      amount = new BigDecimal(req.param("amount").trim());
    } catch (NumberFormatException e) {
      return Reply.error("请输入正确的金额");
    }
    if (amount.signum() <= 0) return Reply.error("请输入正确的金额");
    if (op.equals("tixian") && amount.compareTo(new BigDecimal(balance(user))) > 0) return Reply.error("余额不足");
    return html(title, "￥" + amount.toPlainString() + " 未完成:银行未确认,未支付,余额 ￥" + balance(user) + " 未变动。");
  }

  private static MockResponse html(String title, String text) {
    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Reply.esc(title)
        + "</title></head><body><h3>" + Reply.esc(title) + "</h3><p>" + Reply.esc(text) + "</p></body></html>";
    return Reply.json(Reply.obj("error_code", "0", "data_type", "html", "data", page));
  }
}
