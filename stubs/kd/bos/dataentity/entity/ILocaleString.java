/* Stand-in for the platform's multi-language text (stubs/, not the real platform). */
package kd.bos.dataentity.entity;

public interface ILocaleString {

    String getLocaleValue();

    String getLocaleValue_zh_CN();
}
