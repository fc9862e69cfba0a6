/*
 * Single method returning untyped data that callers must cast themselves.
 */
package zuo.biao.library.interfaces;

public interface DataGetter {

	public Object getData();

}
