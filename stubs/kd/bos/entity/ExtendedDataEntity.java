/* Stand-in for the platform's extended data entity (stubs/, not the real platform): named in signatures only. */
package kd.bos.entity;

public class ExtendedDataEntity {
}
