/*
 * Trims strings and maps null to the empty string, so callers always get a non-null result.
 */
package zuo.biao.library.util;

/**字符串工具类
 */
public class StringUtil {

	/**获取去掉前后空格的字符串
	 * @param s
	 * @return s为null时返回""
	 */
	public static String getTrimedString(String s) {
		return s == null ? "" : s.trim();
	}

}
