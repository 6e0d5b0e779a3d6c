package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmOfficeRoute;

public interface ITmOfficeRouteService extends IService<TmOfficeRoute> {

}
