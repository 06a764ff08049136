package com.ixlevel.work.sale.domain;

import java.io.Serializable;

/**
 * An order line the application keeps between order screens.
 */
public class OrderItemVo implements Serializable {
}
