(function () {
    if (window.XbBridge || !window.kx) { return; }
    window.XbBridge = window.kx;
    var ready = document.createEvent('Events');
    ready.initEvent('XbBridgeReady', true, true);
    document.dispatchEvent(ready);
})();
