/* Stand-in for the platform's page open style (stubs/, not the real platform): named in signatures only. */
package kd.bos.form;

public class OpenStyle {
}
