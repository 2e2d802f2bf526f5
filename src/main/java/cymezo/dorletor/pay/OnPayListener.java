package cymezo.dorletor.pay;

/**
 * Results of a pay query and of a payment.
 */
public interface OnPayListener {

	void onPostQuery(boolean isSuccess, int payIdx);

	void onPostPay(boolean isSuccess, int payIdx);
}
